/*
 * Describes one matrix row identified by matrixID, holding a branch currency, product currency and
 * market code plus two operator-currency pairs. It can be built from plain ints or from an
 * NRecord. getNRecord writes the same tags the record constructor reads, so a record produced here
 * rebuilds an object with the same fields. The sObjName tag names the record type, and the record
 * constructor rejects any record whose name differs.
 */
package com.zalrilio.model;

import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.io.IOException;

public class MatrixPL {

    public static final String OBJECT_NAME = "MatrixPL";
    private String objName;
    private Integer matrixID;       // the unique ID
    /**
     * The zero defaults are replaced in every case, because each constructor assigns every field
     * or throws.
     */
    private Integer branchCurrency = 0;
    private Integer productCurrency = 0;
    private Integer marketCode = 0;

    private Integer operator1 = 0;
    private Integer currency1 = 0;
    private Integer operator2 = 0;
    private Integer currency2 = 0;

    public MatrixPL(int matrixID,
            int branchCurrency,
            int productCurrency,
            int marketCode,
            int operator1,
            int currency1,
            int operator2,
            int currency2) {

        objName = OBJECT_NAME;
        this.matrixID = matrixID;
        this.branchCurrency = branchCurrency;
        this.productCurrency = productCurrency;
        this.marketCode = marketCode;
        this.operator1 = operator1;
        this.currency1 = currency1;
        this.operator2 = operator2;
        this.currency2 = currency2;
    }

    public Integer getMatrixID() {
        return matrixID;
    }

    public Integer getBranchCurrency() {
        return branchCurrency;
    }

    public Integer getProductCurrency() {
        return productCurrency;
    }

    public Integer getMarketCode() {
        return marketCode;
    }

    public Integer getOperator1() {
        return operator1;
    }

    public Integer getCurrency1() {
        return currency1;
    }

    public Integer getOperator2() {
        return operator2;
    }

    public Integer getCurrency2() {
        return currency2;
    }

    public String getObjName() {
        return objName;
    }

    /**
     * Equality uses only matrixID, and so does hashCode.
     */
    public int hashCode() {
        return matrixID.hashCode();
    }

    public boolean equals(Object o) {
        // Only matrixID is compared, so two rows with the same ID but different currencies or
        // operators are equal.
        if ((o != null) && (o instanceof MatrixPL)) {
            if (((MatrixPL) o).getMatrixID().equals(matrixID)) {
                return true;
            }
        }
        return false;
    }

    public String toString() {
        // Fields are joined by commas in declaration order, e.g. "7,1,2,0,3,4,0,0" for matrixID 7.
        StringBuffer sb = new StringBuffer();
        sb.append(matrixID).append(",");
        sb.append(branchCurrency).append(",");
        sb.append(productCurrency).append(",");
        sb.append(marketCode).append(",");
        sb.append(operator1).append(",");
        sb.append(currency1).append(",");
        sb.append(operator2).append(",");
        sb.append(currency2);

        return sb.toString();
    }

    public MatrixPL(NRecord r) throws FieldNotFoundException, IOException, MessageException {
        // A record without an sObjName tag raises FieldNotFoundException from the lookup; a record
        // with another name, such as a MatrixRebase record, raises MessageException before any
        // field is read.
        if (((String) r.getValueByTag("sObjName")).equals(OBJECT_NAME)) {
            this.objName = OBJECT_NAME;
            this.matrixID = r.getIntValueByTag("nMatrixID");
            this.branchCurrency = r.getIntValueByTag("nBranchCurrency");
            this.productCurrency = r.getIntValueByTag("nProductCurrency");
            this.marketCode = r.getIntValueByTag("nMarketCode");
            this.operator1 = r.getIntValueByTag("nOperator1");
            this.currency1 = r.getIntValueByTag("nCurrency1");
            this.operator2 = r.getIntValueByTag("nOperator2");
            this.currency2 = r.getIntValueByTag("nCurrency2");
        } else {
            throw new MessageException();
        }
    }

    public NRecord getNRecord() throws IOException, MessageException {
        // The tag names match those read by the NRecord constructor, so new
        // MatrixPL(x.getNRecord()) rebuilds x's fields.
        NRecord r = new NRecord();
        r.add("sObjName", objName);
        r.add("nMatrixID", matrixID);
        r.add("nBranchCurrency", branchCurrency);
        r.add("nProductCurrency", productCurrency);
        r.add("nMarketCode", marketCode);
        r.add("nOperator1", operator1);
        r.add("nCurrency1", currency1);
        r.add("nOperator2", operator2);
        r.add("nCurrency2", currency2);
        return r;
    }
}
