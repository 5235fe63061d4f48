/*
 * Computes the margin one client's open positions need, grouping that client's FXOrderOpen entries
 * by market code and pricing each market with its FXProduct settings. getNecessaryMargin fills a
 * ProductMarginSummary with per-market buy/sell lot totals and order lists. For each product whose
 * market has orders, it adds either a summed-lot hedge margin or, for margin type 2, a margin
 * built by pairing 0.01-lot units. It then rounds the total half-up to the branch currency's
 * calculation decimals. A new summary is built per call; only the comparator instance outlives a
 * call.
 */
package com.zalrilio.apicore;

import com.zalrilio.model.FXBranchCurrency;
import com.zalrilio.model.FXOrderOpen;
import com.zalrilio.model.FXProduct;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class FXCalcWorker {
	
	/**
	 * Calculate necessary margin
	 * @param i_sClientCode
	 * @param i_arrayFXProduct - ArrayList of FXProduct
	 * @param i_arrayFXOrder - ArrayList of FXOrderOpen
	 * @param i_branchCurrency - FXBranchCurrency
	 * @return BigDecimal
	 */
	public static final BigDecimal getNecessaryMargin(
			String i_sClientCode, 
			ArrayList i_arrayFXProduct, 
			ArrayList i_arrayFXOrder,
			FXBranchCurrency i_branchCurrency) {
		
		ProductMarginSummary summary = new ProductMarginSummary();
		summary.sideLotsByMarket.clear();
		summary.ordersByMarket.clear();
		
		for(int i=0; i< i_arrayFXOrder.size(); i++) {
			
			FXOrderOpen oOrderOpen = (FXOrderOpen)i_arrayFXOrder.get(i);
			
			// Orders of other clients are skipped by exact code match, so the result covers
			// i_sClientCode alone.
			if(!oOrderOpen.getClientCode().equals(i_sClientCode)) {
				continue;
			}
			
			summary.addOrder(oOrderOpen);
		}
		
		// When no order matched, this zero is returned unscaled, so its scale can differ from the
		// rounded result below.
		BigDecimal necessary = BigDecimal.ZERO;
		
		// No Opened Order
		if(summary.sideLotsByMarket.isEmpty()) return necessary;
		
		for(int i=0; i<i_arrayFXProduct.size(); i++) {
			
			FXProduct product = (FXProduct)i_arrayFXProduct.get(i);
			
			// Type 2 selects the per-0.01-lot path; any other type uses the summed-lot formula. A
			// product whose market holds none of this client's orders adds nothing.
			if(product.getMarginType() != 2) { // NOT MBP
				
				if(summary.sideLotsByMarket.containsKey(product.getMarketCode())) {
					BigDecimal necessaryDay = summary.hedgedMargin(product.getMarketCode(), product.getDayMargin(), product.getDayHedgeMargin());
					necessary = necessary.add(necessaryDay);
				}
			}
			else { // MBP
				if(summary.sideLotsByMarket.containsKey(product.getMarketCode())) {
					necessary = necessary.add(summary.marginByMbp(product.getMarketCode()));
				}
			}
		}
		
		// Rounds half-up to the branch's calculation decimals; with 2 decimals, 280.125 becomes
		// 280.13.
		return necessary.setScale(i_branchCurrency.getCalcDecimal().intValue(), BigDecimal.ROUND_HALF_UP);
	}
	
	/**
	 * Per-call grouping by market code. sideLotsByMarket keeps a two-slot array of outstanding
	 * lots indexed by side, and ordersByMarket keeps the orders themselves in insertion order for
	 * the per-lot path.
	 */
	private static final class ProductMarginSummary {

		/**
		 * HashMap<Integer, BigDecimal[2]>
		 */
		public HashMap sideLotsByMarket;
		
		/**
		 * HashMap<Integer, ArrayList<FXOrderOpen>>
		 */
		public HashMap ordersByMarket;
		
		public ProductMarginSummary() {
			sideLotsByMarket = new HashMap();
			ordersByMarket = new HashMap();
		}
		
		/**
		 * The side value is used as the array index, so sides must be 0 or 1. Slot 0 is read as
		 * buy and slot 1 as sell. Lots are summed from getOutstandingLot, while the list keeps the
		 * whole order.
		 */
		public final void addOrder(FXOrderOpen order) {
			final int iMarketId = order.getMarketCode();
			if(sideLotsByMarket.containsKey(iMarketId)) {
				BigDecimal[] lotbysides = (BigDecimal[])sideLotsByMarket.get(iMarketId);
				lotbysides[order.getSide().intValue()] = lotbysides[order.getSide().intValue()].add(order.getOutstandingLot());
			}
			else {
				// A new market starts both slots at zero, so the side not yet seen reads as zero,
				// not null.
				BigDecimal[] lotbysides = new BigDecimal[] {BigDecimal.ZERO, BigDecimal.ZERO};
				lotbysides[order.getSide().intValue()] = order.getOutstandingLot();
				sideLotsByMarket.put(iMarketId, lotbysides);
			}
			
			if(ordersByMarket.containsKey(iMarketId)) {
				((ArrayList)ordersByMarket.get(iMarketId)).add(order);
			}
			else {
				ArrayList list = new ArrayList();
				list.add(order);
				ordersByMarket.put(iMarketId, list);
			}
		}
		
		/**
		 * The smaller side is the hedged lot, charged dayHedgeMargin on both legs, and the excess
		 * of the larger side is charged dayMargin. For example, buy 3 and sell 1 with dayMargin
		 * 100 and dayHedgeMargin 40 give 100 × 2 + 40 × 1 × 2 = 280.
		 */
		public final BigDecimal hedgedMargin(int marketid, BigDecimal dayMargin, BigDecimal dayHedgeMargin) {
			
			final BigDecimal[] lotbysides = (BigDecimal[])sideLotsByMarket.get(marketid);
			final BigDecimal bdBuyLot = lotbysides[0];
			final BigDecimal bdSellLot = lotbysides[1];
			final BigDecimal bdHedge = bdBuyLot.compareTo(bdSellLot) == 1 ? bdSellLot : bdBuyLot;

			final BigDecimal netted = bdBuyLot.compareTo(bdSellLot) == 1 ? bdBuyLot : bdSellLot;
			return
				dayMargin.multiply(netted.subtract(bdHedge)).add(
				dayHedgeMargin.multiply(bdHedge).multiply(new BigDecimal(2)));
		}
		
		/**
		 * Without a hedge, each order is charged its MBP day margin times its lot. With one,
		 * orders are split into 0.01-lot units, and each unit is paired with the first later
		 * unmatched unit of the other side, charging the pair's larger hedge margin twice, until
		 * the paired lots reach the smaller side's total. Every unit left unpaired is charged its
		 * own MBP day margin.
		 */
		public final BigDecimal marginByMbp(final int marketId) {
			
			BigDecimal dayMargin = BigDecimal.ZERO;
			
			ArrayList tempArrayList = (ArrayList)this.ordersByMarket.get(marketId);
			final BigDecimal[] lotbysides = (BigDecimal[])this.sideLotsByMarket.get(marketId);
			final BigDecimal bdBuyLot = lotbysides[0];
			final BigDecimal bdSellLot = lotbysides[1];
			
			final BigDecimal bdHedgeLot = bdBuyLot.compareTo(bdSellLot) == 1 ? bdSellLot : bdBuyLot;
			
			if (bdHedgeLot.compareTo(BigDecimal.ZERO) == 0) { //NO Hedge
				
				for( int i=0; i<tempArrayList.size(); i++ ) {
					FXOrderOpen oOrderOpen = (FXOrderOpen)tempArrayList.get(i);
					// Uses getLot, whereas the side totals come from getOutstandingLot.
					BigDecimal comRMargin =oOrderOpen.getDayMarginMBP().multiply( oOrderOpen.getLot());
					dayMargin = dayMargin.add(comRMargin);
				}		
			}
			else {
				
				final BigDecimal mbpLot = new BigDecimal("0.01");
				
				final BigDecimal bdNetedLot = bdBuyLot.add(bdSellLot);
				// From here the variable holds SimpleMBPOrder units instead of FXOrderOpen
				// entries.
				tempArrayList = expandToMbpOrders(tempArrayList, bdNetedLot);
				
				final BigDecimal bdTwo = new BigDecimal(2);
				
				BigDecimal bdTempLot = BigDecimal.ZERO;
				for( int i=0; i<tempArrayList.size(); i++ ) {
					
					SimpleMBPOrder oMBPOrderI = (SimpleMBPOrder)tempArrayList.get(i);
					if (oMBPOrderI.matched) continue; // already paired as a later unit
					final int iSideI = oMBPOrderI.side;
					BigDecimal comHedge;
					
					// pair with the first unmatched later unit on the opposite side
					for( int j=i+1; j<tempArrayList.size(); j++ ) {
						
						final SimpleMBPOrder oMBPOrderJ = (SimpleMBPOrder)tempArrayList.get(j);
						
						if (oMBPOrderJ.side == iSideI || oMBPOrderJ.matched) continue;
						
						comHedge =  larger(oMBPOrderI.dayHedgeMarginMbp, oMBPOrderJ.dayHedgeMarginMbp);
						// Units with hedge margins 50 and 60 add 60 × 2 × 0.01 = 1.2.
						dayMargin = dayMargin.add(comHedge.multiply(bdTwo.multiply(mbpLot)));
						bdTempLot = bdTempLot.add(mbpLot);
						
						oMBPOrderI.matched = true;
						oMBPOrderJ.matched = true;
						
						break;
					}
					
					// Buy 0.02 against sell 0.01 stops after one pair, leaving one buy unit
					// unmatched.
					if(bdTempLot.compareTo(bdHedgeLot) >= 0) {
						break;
					}
				}
				
				for( int i=0; i<tempArrayList.size(); i++ ) {
					final SimpleMBPOrder oMBPOrder = (SimpleMBPOrder)tempArrayList.get(i);
					
					if ( !oMBPOrder.matched ) {
						// Continuing that example with a buy MBP day margin of 100, the leftover
						// unit adds 100 × 0.01 = 1.0, for 2.2 in all.
						dayMargin = dayMargin.add(oMBPOrder.dayMarginMbp.multiply(mbpLot));
					}
				}
			}
			
			return dayMargin;
		}
		
		/**
		 * Splits each order into 0.01 lot units.
		 */
		private static ArrayList expandToMbpOrders(ArrayList i_arrayFXOrderOpen, BigDecimal i_bdEffectiveLot) { 
	        
			// Sorts the given list in place, so the list stored in ordersByMarket is reordered
			// too. Units are emitted in the sorted order, which sets the pairing order.
			Collections.sort(i_arrayFXOrderOpen, MarginComparator.INSTANCE);
	        
	        ArrayList expanded = new ArrayList();

	        final BigDecimal mbpLot = new BigDecimal("0.01");
	        BigDecimal bdLot;
	        int iComputeLots;
	        
	        for(int i=0; i<i_arrayFXOrderOpen.size(); i++) {
	        	FXOrderOpen oOrderOpen = (FXOrderOpen)i_arrayFXOrderOpen.get(i);
	        	bdLot = oOrderOpen.getLot();

	        	// Dividing by 0.01 is exact, and intValue drops any fraction: a 0.05 lot gives 5
	        	// units, and 0.015 gives 1.
	        	iComputeLots = bdLot.divide( mbpLot).intValue(); 
	            for( int j=0; j<iComputeLots; j++ ) 
	              expanded.add( new SimpleMBPOrder(oOrderOpen) );
	        }
	           
	        return expanded;
		}
		
		/**
		 * Ties return the second argument, which equals the first in value.
		 */
		private static BigDecimal larger(BigDecimal i_bdComBy2Hedge, BigDecimal i_bdComHedge) {
			if(i_bdComBy2Hedge.compareTo(i_bdComHedge) > 0) {
				return i_bdComBy2Hedge;
			}
			else {
				return i_bdComHedge;
			}
		}
		
		/**
		 * One 0.01-lot slice of an order, carrying its side and per-unit margins. matched is set
		 * once the unit is paired, and excludes it from both later pairing and the leftover
		 * charge.
		 */
		private static final class SimpleMBPOrder 
		{
		    public int side;
		    public BigDecimal dayMarginMbp;
		    public BigDecimal dayHedgeMarginMbp;
		    public boolean matched = false;
		    
		    public SimpleMBPOrder(FXOrderOpen i_oOrderOpen) {
		    	side = i_oOrderOpen.getSide().intValue();
		    	dayMarginMbp = i_oOrderOpen.getDayMarginMBP(); 
		    	dayHedgeMarginMbp = i_oOrderOpen.getDayHedgeMarginMBP(); 
		    }
		}
	}
	
	/**
	 * Orders two Object[] values by the Timestamp at index 3, newest first. If either value is not
	 * an Object[], the pair compares equal.
	 */
	static final class MarginComparator implements Comparator 
	{
		static MarginComparator INSTANCE = new MarginComparator();
		
	    public final int compare(Object o1, Object o2) 
	    {
	      if( !(o1 instanceof Object[]) || !(o2 instanceof Object[]) )
	        return 0;
	      final Object[] oa1 = (Object[])o1;
	      final Object[] oa2 = (Object[])o2;

	      
	      final Timestamp t1 = (Timestamp)oa1[3];
	      final Timestamp t2 = (Timestamp)oa2[3];
	      return t2.compareTo(t1);
	    }
	  }
}
