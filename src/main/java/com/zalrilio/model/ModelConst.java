/*
 * Holds fixed lookup tables and codes shared across the model. These cover branch and product
 * currencies, currency pairs, login and commission result codes, bytes and tags for a binary
 * command format, command name strings and reply texts. Each of the three nested currency classes
 * keeps a set of static instances built at class load. Each also has a get method that maps an int
 * code to the matching instance through a switch and returns null for any code it does not list.
 * Two of them also map a currency string back to a constant or code. Fields are static and final
 * and are set when the class loads, so callers need no setup step or call order.
 */
package com.zalrilio.model;

public class ModelConst {
	/**
	 * The private constructor stops anyone creating an instance, so the class serves only as a
	 * holder for its static members.
	 */
	private ModelConst() {
		
	}
	/**
	 * Nine branch currencies with codes 1 to 9, each created once. Both lookups below hand back
	 * these same objects, so two results for the same currency are the same instance and can be
	 * compared with ==.
	 */
	public static class BranchCurrency {
		/**
		 * Arguments are the numeric code, the three-letter code, the currency symbol and a fourth
		 * int that is 0 for JPY and IDR and 2 for every other entry. The first argument must equal
		 * the case label in get that returns this constant, or code lookups and the stored code
		 * disagree.
		 */
		public static final FXBranchCurrency HKD = new FXBranchCurrency(1, "HKD","$", 2);
		public static final FXBranchCurrency TWD = new FXBranchCurrency(2, "TWD","$", 2);
		public static final FXBranchCurrency USD = new FXBranchCurrency(3, "USD","$", 2);
		public static final FXBranchCurrency JPY = new FXBranchCurrency(4, "JPY","¥", 0);
		public static final FXBranchCurrency EUR = new FXBranchCurrency(5, "EUR","€", 2);
		public static final FXBranchCurrency IDR = new FXBranchCurrency(6, "IDR","Rp", 0);
		public static final FXBranchCurrency GBP = new FXBranchCurrency(7, "GBP","£", 2);
		/**
		 * CNY shares the "¥" symbol with JPY, and HKD, TWD, USD and AUD all share "$". The symbol
		 * alone cannot tell these currencies apart; use the numeric or three-letter code.
		 */
		public static final FXBranchCurrency CNY = new FXBranchCurrency(8, "CNY","¥", 2);
		/**
		 * AUD, code 9, exists only in this branch table. ProductCurrency has no code 9, so the
		 * same number resolves here but gives null there.
		 */
		public static final FXBranchCurrency AUD = new FXBranchCurrency(9, "AUD","$", 2);
		
		/**
		 * Maps a numeric code to its constant through the switch. For example, get(4) returns JPY.
		 * Codes outside 1 to 9, including 0 and negatives, fall to default and return null, so
		 * callers must check the result before using it.
		 */
		public static FXBranchCurrency get(int brcy) {
			switch(brcy) {
				case 1: return HKD;
				case 2: return TWD;
				case 3: return USD;
				case 4: return JPY;
				case 5: return EUR;
				case 6: return IDR;
				case 7: return GBP;
				case 8: return CNY;
				case 9: return AUD;
				default: return null;
			}
		}
		/**
		 * Matches exact, case-sensitive three-letter codes by calling equals on the argument. A
		 * null argument throws NullPointerException, and inputs such as "usd" or " USD" return
		 * null. Each test compares a distinct string, so the order of the checks changes nothing
		 * about which constant comes back.
		 */
		public static FXBranchCurrency getByBranchCurrencyDesc(String brcy) {
			if(brcy.equals("USD")) 	return USD;
			else if(brcy.equals("JPY")) return JPY;
			else if(brcy.equals("IDR")) return IDR;
			else if(brcy.equals("CNY")) return CNY;
			else if(brcy.equals("GBP")) return GBP;
			else if(brcy.equals("HKD")) return HKD;			
			else if(brcy.equals("TWD")) return TWD;
			else if(brcy.equals("EUR")) return EUR;
			else if(brcy.equals("AUD")) return AUD;
			else return null;
		}
	}
	/**
	 * Uses the same code-to-currency numbering as BranchCurrency for codes 1 to 8, but has no AUD.
	 * A code valid for BranchCurrency.get, such as 9, gives null from this class's get.
	 */
	public static class ProductCurrency {
		/**
		 * Codes 6 (IDR) and 8 (CNY) are left out of the tradable list but appear in the full list
		 * below. Every code in this list is one that get resolves, so looking each one up never
		 * yields null.
		 */
		public static final int[] CURRENCY_LIST_TRADABLE = {1, 2, 3, 4, 5, 7};
		/**
		 * Lists exactly the codes 1 to 8 that ProductCurrency.get handles, in ascending order, so
		 * iterating it and calling get gives every product currency once.
		 */
		public static final int[] CURRENCY_LIST_FULL = {1, 2, 3, 4, 5, 6, 7, 8};
		public static final FXProductCurrency HKD = new FXProductCurrency(1, "HKD","$", 2);
		public static final FXProductCurrency TWD = new FXProductCurrency(2, "TWD","$", 2);
		public static final FXProductCurrency USD = new FXProductCurrency(3, "USD","$", 2);
		public static final FXProductCurrency JPY = new FXProductCurrency(4, "JPY","¥", 0);
		public static final FXProductCurrency EUR = new FXProductCurrency(5, "EUR","€", 2);
		public static final FXProductCurrency IDR = new FXProductCurrency(6, "IDR","Rp", 0);
		public static final FXProductCurrency GBP = new FXProductCurrency(7, "GBP","£", 2);
		public static final FXProductCurrency CNY = new FXProductCurrency(8, "CNY","¥", 2);
		
		/**
		 * Codes 1 to 8 resolve to their constants. Anything else returns null, including the 0
		 * that getProductCurrencyType returns when it finds no match.
		 */
		public static FXProductCurrency get(int prcy) {
			switch(prcy) {
			case 1: 	return HKD;
			case 2: 	return TWD;
			case 3: 	return USD;
			case 4: 	return JPY;
			case 5: 	return EUR;
			case 6: 	return IDR;
			case 7:		return GBP;
			case 8:		return CNY;
			default: 	return null;
			}
		}
		
		/**
		 * Reverse of get, but it returns the int code rather than the object. For example, "EUR"
		 * gives 5, and get(5) gives EUR back. Matching is exact and case-sensitive through equals,
		 * so a null argument throws NullPointerException. Unlike the branch lookup, a miss returns
		 * 0 rather than null, and "AUD" is a miss here.
		 */
		public static int getProductCurrencyType(String currency) {
			if(currency.equals("HKD")) 	return 1;
			else if(currency.equals("TWD")) return 2;
			else if(currency.equals("USD")) return 3;
			else if(currency.equals("JPY")) return 4;
			else if(currency.equals("EUR")) return 5;	
			else if(currency.equals("IDR")) return 6;
			else if(currency.equals("GBP")) return 7;
			else if(currency.equals("CNY")) return 8;
			// Reached only when no string matched. 0 is not a code that get accepts, so
			// get(getProductCurrencyType("AUD")) ends in null.
			return 0;
		}
	}
	/**
	 * Instruments keyed by ids from 7 to 54 that are not contiguous. The gaps are 14, 28, 29, 36
	 * to 39, 43 and 47 to 49. Those ids have no constant, and get returns null for them.
	 */
	public static class CurrencyPair {
		/**
		 * Arguments are the id, a name, three ints that are 2, 1 and 0 in every entry, a per-entry
		 * int between 0 and 4, and the name again. Adding an entry needs both a constant here and
		 * a matching case in get, or get returns null for the new id.
		 */
		public static final FXCurrencyPair EURUSD = new FXCurrencyPair(7, "EURUSD",				2, 1, 0, 4, "EURUSD");
		public static final FXCurrencyPair USDJPY = new FXCurrencyPair(8, "USDJPY",				2, 1, 0, 2, "USDJPY");
		public static final FXCurrencyPair GBPUSD = new FXCurrencyPair(9, "GBPUSD",				2, 1, 0, 4, "GBPUSD");
		public static final FXCurrencyPair USDCHF = new FXCurrencyPair(10, "USDCHF", 			2, 1, 0, 4, "USDCHF");
		public static final FXCurrencyPair AUDUSD = new FXCurrencyPair(11, "AUDUSD", 			2, 1, 0, 4, "AUDUSD");
		public static final FXCurrencyPair USDCAD = new FXCurrencyPair(12, "USDCAD", 			2, 1, 0, 4, "USDCAD");
		public static final FXCurrencyPair NZDUSD = new FXCurrencyPair(13, "NZDUSD", 			2, 1, 0, 4, "NZDUSD");
		public static final FXCurrencyPair EURJPY = new FXCurrencyPair(15, "EURJPY", 			2, 1, 0, 2, "EURJPY");
		public static final FXCurrencyPair GBPJPY = new FXCurrencyPair(16, "GBPJPY", 			2, 1, 0, 2, "GBPJPY");
		public static final FXCurrencyPair CHFJPY = new FXCurrencyPair(17, "CHFJPY", 			2, 1, 0, 2, "CHFJPY");
		public static final FXCurrencyPair AUDJPY = new FXCurrencyPair(18, "AUDJPY", 			2, 1, 0, 2, "AUDJPY");
		public static final FXCurrencyPair CADJPY= new FXCurrencyPair(19, "CADJPY", 			2, 1, 0, 2, "CADJPY");
		public static final FXCurrencyPair EURGBP= new FXCurrencyPair(20, "EURGBP", 			2, 1, 0, 4, "EURGBP");
		public static final FXCurrencyPair EURCHF= new FXCurrencyPair(21, "EURCHF", 			2, 1, 0, 4, "EURCHF");
		public static final FXCurrencyPair GBPCHF= new FXCurrencyPair(22, "GBPCHF", 			2, 1, 0, 4, "GBPCHF");
		public static final FXCurrencyPair EURCAD = new FXCurrencyPair(23, "EURCAD", 			2, 1, 0, 4, "EURCAD");
		public static final FXCurrencyPair EURAUD = new FXCurrencyPair(24, "EURAUD", 			2, 1, 0, 4, "EURAUD");
		public static final FXCurrencyPair AUDCAD = new FXCurrencyPair(25, "AUDCAD", 			2, 1, 0, 4, "AUDCAD");
		public static final FXCurrencyPair AUDNZD = new FXCurrencyPair(26, "AUDNZD", 			2, 1, 0, 4, "AUDNZD");
		public static final FXCurrencyPair NZDJPY = new FXCurrencyPair(27, "NZDJPY", 			2, 1, 0, 2, "NZDJPY");
		public static final FXCurrencyPair USDCNY = new FXCurrencyPair(30, "USDCNY", 			2, 1, 0, 4, "USDCNY");
		public static final FXCurrencyPair USDTWD = new FXCurrencyPair(31, "USDTWD", 			2, 1, 0, 3, "USDTWD");
		public static final FXCurrencyPair USDHKD = new FXCurrencyPair(32, "USDHKD", 			2, 1, 0, 4, "USDHKD");
		/**
		 * USDIDR's fifth int is 1. Among the currency pairs only this entry goes that low; LLG and
		 * LCGO below also use 1.
		 */
		public static final FXCurrencyPair USDIDR = new FXCurrencyPair(33, "USDIDR", 			2, 1, 0, 1, "USDIDR");
		public static final FXCurrencyPair USDKRW = new FXCurrencyPair(34, "USDKRW", 			2, 1, 0, 2, "USDKRW");
		public static final FXCurrencyPair USDINR = new FXCurrencyPair(35, "USDINR", 			2, 1, 0, 3, "USDINR");
		public static final FXCurrencyPair GBPTWD = new FXCurrencyPair(40, "GBPTWD", 			2, 1, 0, 3, "GBPTWD");
		public static final FXCurrencyPair EURTWD = new FXCurrencyPair(41, "EURTWD", 			2, 1, 0, 3, "EURTWD");
		public static final FXCurrencyPair TWDJPY = new FXCurrencyPair(42, "TWDJPY", 			2, 1, 0, 4, "TWDJPY");
		public static final FXCurrencyPair GBPHKD = new FXCurrencyPair(44, "GBPHKD", 			2, 1, 0, 3, "GBPHKD");
		public static final FXCurrencyPair EURHKD = new FXCurrencyPair(45, "EURHKD", 			2, 1, 0, 3, "EURHKD");
		public static final FXCurrencyPair HKDJPY = new FXCurrencyPair(46, "HKDJPY", 			2, 1, 0, 3, "HKDJPY");
		/**
		 * The last five entries do not follow the six-letter pair naming used above, but they
		 * share the same table, id sequence and get lookup. Their names are passed through exactly
		 * as written.
		 */
		public static final FXCurrencyPair LLG = new FXCurrencyPair(50, "LLG",						2, 1, 0, 1, "LLG");
		public static final FXCurrencyPair LLS = new FXCurrencyPair(51, "LLS",						2, 1, 0, 2, "LLS");
		public static final FXCurrencyPair LCGG = new FXCurrencyPair(52, "LCGG",					2, 1, 0, 2, "LCGG");
		public static final FXCurrencyPair LCGO = new FXCurrencyPair(53, "LCGO",					2, 1, 0, 1, "LCGO");
		/**
		 * XAUTWD is the only entry whose fifth int is 0. Every other entry uses a value from 1 to
		 * 4.
		 */
		public static final FXCurrencyPair XAUTWD = new FXCurrencyPair(54, "XAUTWD",					2, 1, 0, 0, "XAUTWD");
		
		/**
		 * Case labels mirror the ids given to the constructors above. For example, get(31) returns
		 * USDTWD. An id with no case, such as 14, drops out of the switch without returning.
		 */
		public static FXCurrencyPair get(int cp) {
			switch(cp) {
			case 7:		return EURUSD;
			case 8:		return USDJPY;
			case 9:		return GBPUSD;
			case 10:	return USDCHF;
			case 11:	return AUDUSD;
			case 12:	return USDCAD;
			case 13:	return NZDUSD;
			case 15:	return EURJPY;
			case 16:	return GBPJPY;
			case 17:	return CHFJPY;
			case 18:	return AUDJPY;
			case 19:	return CADJPY;
			case 20:	return EURGBP;
			case 21:	return EURCHF;
			case 22:	return GBPCHF;
			case 23:	return EURCAD;
			case 24:	return EURAUD;
			case 25:	return AUDCAD;
			case 26:	return AUDNZD;
			case 27:	return NZDJPY;
			case 30:	return USDCNY;
			case 31:	return USDTWD;
			case 32:	return USDHKD;
			case 33:	return USDIDR;
			case 34:	return USDKRW;
			case 35:	return USDINR;
			case 40:	return GBPTWD;
			case 41:	return EURTWD;
			case 42:	return TWDJPY;
			case 44:	return GBPHKD;
			case 45:	return EURHKD;
			case 46:	return HKDJPY;
			case 50:	return LLG;
			case 51:	return LLS;
			case 52:	return LCGG;
			case 53:	return LCGO;
			case 54:	return XAUTWD;
			}
			// Reached for every id the switch did not return for. Callers therefore get null
			// rather than an exception and must test for it.
			return null;
		}
	}

	/**
	 * Login result codes: 1 and 2 are the two success kinds, and 10 to 17 are failure reasons,
	 * with no constant for 16. None of these values overlaps the values -4 to 0 used by the second
	 * login group further down, so one int can hold a code from either set without ambiguity.
	 */
	public static final int LOGIN_AGENT_SUCCESS= 1;
	public static final int LOGIN_CLIENT_SUCCESS = 2;
	public static final int LOGIN_WRONG_PASSWORD = 10;
	public static final int LOGIN_ACCOUNT_INACTIVE = 11;
	public static final int LOGIN_LOCKED_BY_AGENT = 12;
	public static final int LOGIN_ALREADY_LOGIN = 13;
	public static final int LOGIN_TRANSACTION_ERROR = 14;
	public static final int LOGIN_ACCOUNT_LOCKED = 15;
	public static final int LOGIN_ALREADY_LOGIN_BY_AGENT = 17;

	/**
	 * A two-value code, 0 or 1. The commission codes below reuse the same numbers, so which group
	 * a value belongs to must come from context, not from the number itself.
	 */
	public static final int FOREX_PRODUCT_INTEREST = 0;
	public static final int FOREX_PRODUCT_SWAP = 1;
	
	/**
	 * In these four values, the low bit separates dollar (even) from pips (odd), and values 2 and
	 * 3 mark the one-way forms. For example, 3 is odd and at least 2, which gives pips one way.
	 */
	public static final int COMMISSION_BY_DOLLAR = 0;
	public static final int COMMISSION_BY_PIPS = 1;
	public static final int COMMISSION_BY_DOLLAR_ONE_WAY = 2;
	public static final int COMMISSION_BY_PIPS_ONE_WAY = 3;
	
	/**
	 * Header and return-type values are declared as byte, so each fits in a single byte. The field
	 * tags are int values starting at 100, above every header and return-type value, so a tag
	 * never shares a number with one of those bytes.
	 */
	public static class BinaryCmd {
		/* data header byte */
		public static final byte SINGLE_COMMAND_HEADER=0;
		/**
		 * The two header values are 0 and 1, so a header byte outside that pair matches neither
		 * constant.
		 */
		public static final byte MULTI_COMMAND_HEADER=1;

		/* return type byte */
		public static final byte RETURN_NONE = 0;
		public static final byte RETURN_INTEGER = 1;
		public static final byte RETURN_RESULTSET = 2;
		public static final byte RETURN_INTEGER_RESULTSET = 3;
		public static final byte RETURN_QUERY_RESULTSET = 4;
		public static final byte RETURN_STRING = 5;
		/**
		 * RETURN_RECORD closes the range 0 to 6. The return types have no gaps between them.
		 */
		public static final byte RETURN_RECORD = 6;
		
		/* field tag */
		public static final int CMD_FIELD_CMD_NAME_TAG = 100;
		public static final int CMD_FIELD_RETURN_TYPE_TAG= 101;
		/**
		 * The parameter start tag is the highest tag defined, one above the return-type tag and
		 * two above the command-name tag.
		 */
		public static final int CMD_FIELD_PARAM_START_TAG= 102;

		/* return field tag */
		public static final String RETURN_FIELD_OBJECT_NAME_TAG= "sObjName";
	}
	
	/**
	 * Command names as strings. Most values equal their constant's name, but the value, not the
	 * field name, is what a string comparison sees. Variants with suffixes such as _EX, _EX2, _DS,
	 * _LT, _API or _BY_API are separate strings, and equals treats each as a different command.
	 */
	public static class APICmd {
		public static final String LOGIN_CLIENT = "LOGIN_CLIENT";
		public static final String LOGOUT_CLIENT = "LOGOUT_CLIENT";
		public static final String SET_USER_PASSWORD = "SET_USER_PASSWORD";
		public static final String SET_USER_AGENT_PASSWORD = "SET_USER_AGENT_PASSWORD";
		public static final String GET_SECURITY_SETTING = "GET_SECURITY_SETTING";
		public static final String LOGOUT_USER = "LOGOUT_USER";
		public static final String LOGIN_USER_BY_AUTO_SWITCH = "LOGIN_USER_BY_AUTO_SWITCH";
		public static final String LOGOUT_USER_BY_AUTO_SWITCH = "LOGOUT_USER_BY_AUTO_SWITCH";
		public static final String LOGIN_USER_CLIENT_BY_AUTO_SWITCH = "LOGIN_USER_CLIENT_BY_AUTO_SWITCH";
		
		/**
		 * The _DS form below is a distinct string from this one. Code that accepts one of them
		 * does not accept the other unless it checks both.
		 */
		public static final String GET_CLIENT_LIST_WITH_EFFECTIVE_MARGIN_BY_AGENT = "GET_CLIENT_LIST_WITH_EFFECTIVE_MARGIN_BY_AGENT";
		public static final String GET_CLIENT_LIST_WITH_EFFECTIVE_MARGIN_BY_AGENT_DS = "GET_CLIENT_LIST_WITH_EFFECTIVE_MARGIN_BY_AGENT_DS";
		public static final String GET_CLIENT_LIST_FOR_AGENT_LOGIN = "GET_CLIENT_LIST_FOR_AGENT_LOGIN";		
		public static final String GET_ACCOUNT_TRANSACTION = "GET_ACCOUNT_TRANSACTION";
		public static final String GET_HISTORICAL_TRADING_LOG = "GET_HISTORICAL_TRADING_LOG";
		public static final String GET_HISTORICAL_TRADING_LOG_BY_API = "GET_HISTORICAL_TRADING_LOG_BY_API";
		public static final String GET_TRADING_LOG_BY_NID_BY_API = "GET_TRADING_LOG_BY_NID_BY_API";
		public static final String GET_CLIENT_UPDATE_MAP_BY_SP = "GET_CLIENT_UPDATE_MAP_BY_SP";
		
		/**
		 * The three MMMODE commands here and their _DS twins two lines down form two parallel sets
		 * with identical stems.
		 */
		public static final String GET_MMMODE = "GET_MMMODE";
		public static final String SET_MMMODE = "SET_MMMODE";
		public static final String GET_MMMODE_TYPE = "GET_MMMODE_TYPE";
		
		public static final String GET_MMMODE_DS = "GET_MMMODE_DS";
		public static final String SET_MMMODE_DS = "SET_MMMODE_DS";
		public static final String GET_CLIENT_PRODUCT_PARAM_LITE = "GET_CLIENT_PRODUCT_PARAM_LITE";
		public static final String GET_CLIENT_GENERAL_OPTION_PRODUCT_PARAM = "GET_CLIENT_GENERAL_OPTION_PRODUCT_PARAM";
		public static final String GET_CS_CLUSTER_LIST = "GET_CS_CLUSTER_LIST";
		public static final String SET_CS_CLUSTER_LIST = "SET_MSET_CS_CLUSTER_LISTODE_DS";
		public static final String MANAGE_CS_CLUSTER_LIST = "MANAGE_CS_CLUSTER_LIST";
		public static final String GET_BRANCH_SETTING = "GET_BRANCH_SETTING";
		public static final String GET_BRANCH_SETTING_EX = "GET_BRANCH_SETTING_EX";
		public static final String GET_CLIENT_DISCOUNT_LIST = "GET_CLIENT_DISCOUNT_LIST";
		public static final String GET_CLIENT_DISCOUNT_LIST_EX = "GET_CLIENT_DISCOUNT_LIST_EX";
		public static final String GET_CLIENT_ACCOUNT_LIST = "GET_CLIENT_ACCOUNT_LIST";
		public static final String GET_CLIENT_ACCOUNT_LIST_EX = "GET_CLIENT_ACCOUNT_LIST_EX";
		public static final String GET_CLIENT_PRODUCT_PARAM_LIST = "GET_CLIENT_PRODUCT_PARAM_LIST";
		public static final String GET_CLIENT_PRODUCT_PARAM_LIST_EX = "GET_CLIENT_PRODUCT_PARAM_LIST_EX";
		public static final String GET_CLIENT_UPDATE_MAP = "GET_CLIENT_UPDATE_MAP";
		public static final String GET_CLIENT_UPDATE_MAP_EX = "GET_CLIENT_UPDATE_MAP_EX";
		public static final String GET_CLIENT_UPDATE_MAP_EX_API = "GET_CLIENT_UPDATE_MAP_EX_API";
		public static final String GET_CLIENT_UPDATE_MAP_LT = "GET_CLIENT_UPDATE_MAP_LT";
		public static final String GET_CLIENT_UPDATE_MAP_LT_API = "GET_CLIENT_UPDATE_MAP_LT_API";
		
		public static final String GET_DEALER_UPDATE_MAP = "GET_DEALER_UPDATE_MAP";
		public static final String GET_MARKET_ORDER_BATCH = "GET_MARKET_ORDER_BATCH";
		public static final String GET_CLIENT_UPDATE_BY_API = "GET_CLIENT_UPDATE_BY_API";
		public static final String GET_USER_SESSION_OVERRIDE_CHECK_BY_AGENT = "GET_USER_SESSION_OVERRIDE_CHECK_BY_AGENT";
		
		/**
		 * Order commands come in families that differ only by suffix, such as _EX, _BO and
		 * _MULTIPLE. Each is its own exact string.
		 */
		public static final String OPEN_MARKET_ORDER = "OPEN_MARKET_ORDER";
		public static final String OPEN_MARKET_ORDER_EX = "OPEN_MARKET_ORDER_EX";
		public static final String OPEN_MARKET_ORDER_BO = "OPEN_MARKET_ORDER_BO";
		public static final String OPEN_MARKET_ORDER_MULTIPLE = "OPEN_MARKET_ORDER_MULTIPLE";
		public static final String COMBINE_SETTLE_MARKET_ORDER = "COMBINE_SETTLE_MARKET_ORDER";
		public static final String SETTLE_MARKET_ORDER = "SETTLE_MARKET_ORDER";
		public static final String SETTLE_MARKET_ORDER_BO = "SETTLE_MARKET_ORDER_BO";
		public static final String SETTLE_GENERAL_OPTION_ORDER = "SETTLE_GENERAL_OPTION_ORDER";
		public static final String COMBINE_HEDGE_SETTLE_MARKET_ORDER = "COMBINE_HEDGE_SETTLE_MARKET_ORDER";
		public static final String HEDGE_SETTLE_MARKET_ORDER = "HEDGE_SETTLE_MARKET_ORDER";
		public static final String REQUOTE_MARKET_ORDER = "REQUOTE_MARKET_ORDER";
		
		public static final String CANCEL_LIMIT_SETTLE_ORDER = "CANCEL_LIMIT_SETTLE_ORDER";
		public static final String CANCEL_LIMIT_SETTLE_ORDER_BY_API = "CANCEL_LIMIT_SETTLE_ORDER_BY_API";
		public static final String SET_LIMIT_SETTLE_ORDER = "SET_LIMIT_SETTLE_ORDER";
		
		public static final String CANCEL_LIMIT_OPEN_ORDER = "CANCEL_LIMIT_OPEN_ORDER";
		public static final String CANCEL_LIMIT_OPEN_ORDER_BY_API = "CANCEL_LIMIT_OPEN_ORDER_BY_API";
		public static final String SET_LIMIT_OPEN_ORDER = "SET_LIMIT_OPEN_ORDER";
		public static final String SET_LIMIT_OPEN_ORDER_SLTP = "SET_LIMIT_OPEN_ORDER_SLTP";
		
		public static final String OPEN_OPTION_ORDER = "OPEN_OPTION_ORDER";
		public static final String OPEN_GENERAL_OPTION_ORDER = "OPEN_GENERAL_OPTION_ORDER";
		public static final String OPEN_GENERAL_OPTION_COMBINED_ORDER = "OPEN_GENERAL_OPTION_COMBINED_ORDER";
		
		public static final String GET_ORDER_OUTSTANDING_LIST = "GET_ORDER_OUTSTANDING_LIST";
		public static final String GET_ORDER_OUTSTANDING_LIST_EX = "GET_ORDER_OUTSTANDING_LIST_EX";
		public static final String GET_GENERAL_OPTION_ORDER_OUTSTANDING_LIST = "GET_GENERAL_OPTION_ORDER_OUTSTANDING_LIST";
		public static final String GET_ORDER_LIST_BY_DATE = "GET_ORDER_LIST_BY_DATE";
		public static final String GET_ORDER_LIST_BY_DATE_EX = "GET_ORDER_LIST_BY_DATE_EX";		
		public static final String GET_LIMIT_SETTLE_LIST = "GET_LIMIT_SETTLE_LIST";
		public static final String GET_LIMIT_SETTLE_LIST_EX = "GET_LIMIT_SETTLE_LIST_EX";
		public static final String GET_LIMIT_SETTLE_LIST_BY_API = "GET_LIMIT_SETTLE_LIST_BY_API";
		public static final String GET_LIMIT_SETTLE_LIST_BY_DATE = "GET_LIMIT_SETTLE_LIST_BY_DATE";
		public static final String GET_LIMIT_SETTLE_LIST_BY_DATE_EX = "GET_LIMIT_SETTLE_LIST_BY_DATE_EX";
		
		public static final String GET_LIMIT_OPEN_LIST = "GET_LIMIT_OPEN_LIST";
		public static final String GET_LIMIT_OPEN_LIST_EX = "GET_LIMIT_OPEN_LIST_EX";
		public static final String GET_LIMIT_OPEN_LIST_BY_API = "GET_LIMIT_OPEN_LIST_BY_API";
		public static final String GET_LIMIT_OPEN_LIST_BY_DATE = "GET_LIMIT_OPEN_LIST_BY_DATE";
		public static final String GET_LIMIT_OPEN_LIST_BY_DATE_EX = "GET_LIMIT_OPEN_LIST_BY_DATE_EX";
		
		public static final String GET_LIMIT_OPEN_HISTORY = "GET_LIMIT_OPEN_HISTORY";
		public static final String GET_LIMIT_SETTLE_HISTORY = "GET_LIMIT_SETTLE_HISTORY";
		public static final String GET_ACCOUNT_BALANCE_MONTHLY = "GET_ACCOUNT_BALANCE_MONTHLY";
		public static final String GET_ACCOUNT_OUTSTANDING_ORDER_MONTHLY = "GET_ACCOUNT_OUTSTANDING_ORDER_MONTHLY";
		/**
		 * This value ends in _LIST, which the constant's name does not. Only the value is what the
		 * string holds and what comparisons match.
		 */
		public static final String GET_ACCOUNT_STATEMENT_SETTLE_ORDER_MONTHLY = "GET_ACCOUNT_STATEMENT_SETTLE_ORDER_MONTHLY_LIST";
		
		public static final String GET_ACCOUNT_BALANCE = "GET_ACCOUNT_BALANCE";
		public static final String GET_ACCOUNT_BALANCE_BY_API = "GET_ACCOUNT_BALANCE_BY_API";
		public static final String GET_ACCOUNT_OUTSTANDING_ORDER = "GET_ACCOUNT_OUTSTANDING_ORDER";
		public static final String GET_ACCOUNT_OUTSTANDING_ORDER_BY_API = "GET_ACCOUNT_OUTSTANDING_ORDER_BY_API";
		public static final String GET_ACCOUNT_STATEMENT_SETTLE_ORDER = "GET_ACCOUNT_STATEMENT_SETTLE_ORDER";
		public static final String GET_ACCOUNT_STATEMENT_SETTLE_ORDER_BY_API = "GET_ACCOUNT_STATEMENT_SETTLE_ORDER_BY_API";
		public static final String GET_ACCOUNT_BY_GENERAL_OPTION_ORDER = "GET_ACCOUNT_BY_GENERAL_OPTION_ORDER";
		
		public static final String GET_FOREX_PRODUCT_LIST = "GET_FOREX_PRODUCT_LIST";
		public static final String GET_FOREX_PRODUCT_LIST_BY_API = "GET_FOREX_PRODUCT_LIST_BY_API";
		public static final String GET_QUOTE_REFERENCE_SETTING = "GET_QUOTE_REFERENCE_SETTING";
		public static final String CHECK_USER_SESSION = "CHECK_USER_SESSION";
		public static final String CHECK_USER_SESSION_WITH_UPDATE = "CHECK_USER_SESSION_WITH_UPDATE";
		
		public static final String GET_ACCOUNT_STATEMENT_EFP_ORDER = "GET_ACCOUNT_STATEMENT_EFP_ORDER";
		public static final String GET_ACCOUNT_STATEMENT_MONTHLY_EFP_ORDER = "GET_ACCOUNT_STATEMENT_MONTHLY_EFP_ORDER";
		
		public static final String CHECK_INTERNAL_LINK = "CHECK_INTERNAL_LINK";
		public static final String SET_CLIENT_FUND = "SET_CLIENT_FUND";
		public static final String SET_CLIENT_FUNDEX = "SET_CLIENT_FUNDEX";
		public static final String SET_CLIENT_FUND_INTERNAL_TRANSFER = "SET_CLIENT_FUND_INTERNAL_TRANSFER";
		
		public static final String GET_CLIENT_MAX_SIZE_NET_OPEN = "GET_CLIENT_MAX_SIZE_NET_OPEN";
		public static final String GET_USER_CLIENT_CLUSTER_VIEW_GET = "GET_USER_CLIENT_CLUSTER_VIEW_GET";
		public static final String GET_PAYOUT_RATE = "GET_PAYOUT_RATE";
		public static final String GET_LIMIT_OPEN_ORDER = "GET_LIMIT_OPEN_ORDER";
		public static final String GET_LIMIT_STOP_ORDER = "GET_LIMIT_STOP_ORDER";
		public static final String GET_LIMIT_SETTLE_ORDER = "GET_LIMIT_SETTLE_ORDER";
		public static final String GET_PENDING_ORDER = "GET_PENDING_ORDER";
		
		public static final String GET_LATEST_SETTING_LIST = "GET_LATEST_SETTING_LIST";
		public static final String GET_LATEST_SETTING_LIST_EX = "GET_LATEST_SETTING_LIST_EX";
		public static final String GET_LATEST_SETTING_LIST_LT = "GET_LATEST_SETTING_LIST_LT";
		public static final String GET_PRODUCT_SETTING_LIST = "GET_PRODUCT_SETTING_LIST";
		public static final String GET_BRANCH_CURR_TYPE = "GET_BRANCH_CURR_TYPE";
		
		public static final String GET_LATEST_DATA_LIST = "GET_LATEST_DATA_LIST";
		public static final String GET_LATEST_DATA_LIST_EX = "GET_LATEST_DATA_LIST_EX";
		
		public static final String GET_DAILY_OPEN_ORDER_LIST = "GET_DAILY_OPEN_ORDER_LIST";
		public static final String GET_DAILY_OPEN_ORDER_LIST_EX = "GET_DAILY_OPEN_ORDER_LIST_EX";		
		public static final String GET_DAILY_GENERAL_OPTION_ORDER_LIST = "GET_DAILY_GENERAL_OPTION_ORDER_LIST";		
		public static final String GET_DAILY_SETTLE_ORDER_LIST = "GET_DAILY_SETTLE_ORDER_LIST";
		public static final String GET_DAILY_SETTLE_ORDER_LIST_EX = "GET_DAILY_SETTLE_ORDER_LIST_EX";
		public static final String GET_DAILY_GENERAL_OPTION_SETTLE_ORDER_LIST = "GET_DAILY_GENERAL_OPTION_SETTLE_ORDER_LIST";		
		public static final String GET_DAILY_EFP_ORDER_LIST = "GET_DAILY_EFP_ORDER_LIST";
		public static final String GET_DAILY_EFP_ORDER_LIST_EX = "GET_DAILY_EFP_ORDER_LIST_EX";
		
		public static final String GET_LATEST_CLOSING_LIST = "GET_LATEST_CLOSING_LIST";
		public static final String GET_LATEST_CLOSE_EXCHANGE_LIST = "GET_LATEST_CLOSE_EXCHANGE_LIST";
		public static final String GET_OPEN_PRICE = "GET_OPEN_PRICE";
		
		/**
		 * The login commands share the LOGIN_USER stem but are all distinct strings. A prefix
		 * match on "LOGIN_USER" would also catch LOGIN_USER_BY_AUTO_SWITCH and
		 * LOGIN_USER_CLIENT_BY_AUTO_SWITCH declared earlier.
		 */
		public static final String LOGIN_USER = "LOGIN_USER";
		public static final String LOGIN_USER_EX = "LOGIN_USER_EX";
		public static final String LOGIN_USER_EX2 = "LOGIN_USER_EX2";
		public static final String LOGIN_USER_BY_BS = "LOGIN_USER_BY_BS";
		public static final String LOGIN_USER_BY_FRONT_END = "LOGIN_USER_BY_FRONT_END";
		public static final String LOGIN_USER_BY_FRONT_END_EX = "LOGIN_USER_BY_FRONT_END_EX";
		public static final String LOGIN_USER_BY_FRONT_END_EX2 = "LOGIN_USER_BY_FRONT_END_EX2";
		public static final String LOGIN_USER_BY_FRONT_END_TEST = "LOGIN_USER_BY_FRONT_END_TEST";
		public static final String LOGIN_USER_BY_CS = "LOGIN_USER_BY_CS";
		public static final String LOGIN_USER_BY_CS_EX = "LOGIN_USER_BY_CS_EX";
		public static final String LOGIN_DEALER = "LOGIN_DEALER";
		public static final String LOGOUT_DEALER = "LOGOUT_DEALER";
		public static final String AUTH_USER = "AUTH_USER";
		public static final String AUTH_USER_EX = "AUTH_USER_EX";
		/**
		 * This value is lower camel case, unlike the upper-case values around it, and equals is
		 * case-sensitive. "AUTHDEALER" would not match it.
		 */
		public static final String authDealer = "authDealer";
		
		public static final String GET_TRADING_CENTRAL_LINK = "GET_TRADING_CENTRAL_LINK";
		public static final String GET_MATRIX_PL_MAP = "GET_MATRIX_PL_MAP";
		public static final String GET_MATRIX_REBASE_MAP = "GET_MATRIX_REBASE_MAP";
		public static final String GET_OPTION_PAYOUT_RATE = "GET_OPTION_PAYOUT_RATE";
		public static final String GET_GENERAL_OPTION_PRICING = "GET_GENERAL_OPTION_PRICING";
		public static final String GET_EXTERNAL_CLIENT_CODE = "GET_EXTERNAL_CLIENT_CODE";
		public static final String SEND_EXCEPTION_LOG = "SEND_EXCEPTION_LOG";
		
		public static final String SET_PARAM_AGENT = "SET_PARAM_AGENT";
		public static final String SET_PARAM_CLIENT = "SET_PARAM_CLIENT";
		public static final String GET_SETTING_SMS = "GET_SETTING_SMS";
		public static final String GET_SETTING_PARAM = "GET_SETTING_PARAM";
		
		public static final String GET_LOGIN_INFO = "GET_LOGIN_INFO";
		/**
		 * GET_OTP, SET_OTP_KEY and SEND_OTP are three separate commands. None of these strings is
		 * a prefix of another.
		 */
		public static final String GET_OTP = "GET_OTP";
		public static final String SET_OTP_KEY = "SET_OTP_KEY";
		public static final String SEND_OTP = "SEND_OTP";
	}
	
	/**
	 * A second set of login results, all in -4 to 0, kept apart from the positive LOGIN_* codes
	 * above. LOGIN_PASSWORD_EXPIRED is 0, the same number as FOREX_PRODUCT_INTEREST and
	 * COMMISSION_BY_DOLLAR, so these ints only carry meaning once the reader knows which group a
	 * value came from.
	 */
	public static final int LOGIN_OK = -2;
	public static final int LOGIN_CHANGE_PASSWORD_AND_SERV_PIN= -1;
	public static final int LOGIN_CHANGE_PASSWORD= -3;
	public static final int LOGIN_CHANGE_SERV_PIN= -4;
	public static final int LOGIN_PASSWORD_EXPIRED = 0;
	
	/**
	 * Fixed reply texts, some with trailing punctuation such as "!". An exact string comparison
	 * against them must match every character, including that punctuation and the spaces.
	 */
	public static final String REPLY_AUTH_INVALID_SESSION = "Invalid Session!";
	public static final String REPLY_SERIALIZABLE = "Serializable reply";
	public static final String REPLY_DONE = "Done!";
	public static final String REPLY_ERROR = "Error!";
	public static final String REPLY_NOT_AUTH = "Not Yet Authenticated!";
	public static final String REPLY_INVALID_SP = "Invalid Stored Proc Called!";
}
