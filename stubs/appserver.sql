-- Seed of the application server stand-in's in-memory H2 database.
CREATE TABLE branch(nBranchCode INT PRIMARY KEY, sBranchName VARCHAR, sBranchCompanyName VARCHAR,
  sBranchCurrency VARCHAR, nBranchCurrencyType INT, nCalcDecimal INT, dtCurrentTrade DATE, nChgOverall BIGINT);
INSERT INTO branch VALUES (1, 'Main', 'Zalrilio Trading', 'USD', 3, 2, CURRENT_DATE, 1);

CREATE TABLE users(sLoginID VARCHAR PRIMARY KEY, sUserCode VARCHAR, sPassword VARCHAR, sServicePassword VARCHAR,
  bAgent BOOLEAN, bDealer BOOLEAN, nBranchCode INT, sFirstName VARCHAR, sLastName VARCHAR, nSecurityStatus INT,
  nAgentGroupType INT);
INSERT INTO users VALUES ('demo', 'C001', 'demo123', 'svc123', FALSE, FALSE, 1, 'Dana', 'Demo', -2, 0),
  ('fresh', 'C002', 'fresh123', 'svc123', FALSE, FALSE, 1, 'Fay', 'Fresh', -3, 0),
  ('agent', 'G01', 'agent123', 'svc123', TRUE, FALSE, 1, 'Alan', 'Agent', -2, 0),
  ('dealer', 'D01', 'dealer123', NULL, FALSE, TRUE, 1, 'Dora', 'Dealer', -2, NULL);

-- sAgentPassword is the password an agent gives to activate the client.
CREATE TABLE client(sClientCode VARCHAR PRIMARY KEY, nBranchCode INT, sAgentCode VARCHAR, sLoginID VARCHAR,
  sFirstName VARCHAR, sLastName VARCHAR, nClientStatusType INT, bAutoMargin BOOLEAN, bFreeMargin BOOLEAN,
  sAgentPassword VARCHAR, nChgDiscount BIGINT DEFAULT 0, nChgAccount BIGINT DEFAULT 0,
  nChgProductParam BIGINT DEFAULT 0, nChgOrder BIGINT DEFAULT 0, nChgOrderSettle BIGINT DEFAULT 0,
  nChgLimitOpen BIGINT DEFAULT 0, nChgLimitSettle BIGINT DEFAULT 0, dtChgTimestamp DATE DEFAULT CURRENT_DATE,
  bActivated BOOLEAN DEFAULT FALSE);
INSERT INTO client(sClientCode, nBranchCode, sAgentCode, sLoginID, sFirstName, sLastName, nClientStatusType,
  bAutoMargin, bFreeMargin, sAgentPassword, bActivated) VALUES
  ('C001', 1, 'G01', 'demo', 'Dana', 'Demo', 1, FALSE, FALSE, 'c001pw', FALSE),
  ('C002', 1, 'G01', 'fresh', 'Fay', 'Fresh', 1, FALSE, FALSE, 'c002pw', FALSE),
  ('C101', 1, 'G01', 'c101', 'Cleo', 'One', 1, FALSE, FALSE, 'c101pw', TRUE),
  ('C102', 1, 'G01', 'c102', 'Carl', 'Two', 1, FALSE, FALSE, 'c102pw', FALSE);

CREATE TABLE product(nMarketCode INT PRIMARY KEY, nContractSize INT, numDayMargin DECIMAL(18,2),
  numDayHedgeMargin DECIMAL(18,2), nMarginType INT, numDayMarginMBP DECIMAL(18,2), numDayHedgeMarginMBP DECIMAL(18,2),
  numMinTrade DECIMAL(18,2), numMinTradeMultiple DECIMAL(18,2));
INSERT INTO product VALUES (7, 100000, 1000.00, 250.00, 1, 10.00, 2.50, 0.01, 0.01),
  (8, 100000, 1000.00, 250.00, 1, 10.00, 2.50, 0.01, 0.01),
  (9, 100000, 1500.00, 300.00, 1, 15.00, 3.00, 0.01, 0.01);

-- Description and decimals come from stubs/prices.csv.
CREATE TABLE quote(nMarketCode INT PRIMARY KEY, sForexProductDescription VARCHAR, nDecimal INT);

CREATE TABLE account(sClientCode VARCHAR, dtRecordTrade DATE, numBalance DECIMAL(18,2), numDeposit DECIMAL(18,2),
  numWithdrawal DECIMAL(18,2), numPL DECIMAL(18,2), numInterest DECIMAL(18,2), numCommission DECIMAL(18,2),
  PRIMARY KEY (sClientCode, dtRecordTrade));
INSERT INTO account SELECT sClientCode, CURRENT_DATE, 10000.00, 0.00, 0.00, 0.00, 0.00, 0.00 FROM client;

CREATE TABLE session(sSessionID VARCHAR PRIMARY KEY, sLoginID VARCHAR, bValid BOOLEAN, nLoginOverrideStatus INT,
  nSeenChange BIGINT DEFAULT -1);

CREATE SEQUENCE ticket START WITH 5001;

CREATE TABLE orders(nID BIGINT AUTO_INCREMENT PRIMARY KEY, nOrder INT, nTicket INT, sClientCode VARCHAR,
  nMarketCode INT, nSide INT, nSize DECIMAL(18,2), nOutstandingSize DECIMAL(18,2), numPrice DECIMAL(18,6),
  dtCreate TIMESTAMP, dtCreateTrade DATE, nOrderType INT, nSourceType INT, sRefID VARCHAR);
INSERT INTO orders(nOrder, nTicket, sClientCode, nMarketCode, nSide, nSize, nOutstandingSize, numPrice, dtCreate,
  dtCreateTrade, nOrderType, nSourceType, sRefID) VALUES
  (NEXT VALUE FOR ticket, NEXT VALUE FOR ticket, 'C001', 7, 0, 2.00, 2.00, 1.08400, CURRENT_TIMESTAMP, CURRENT_DATE, 1, 3, NULL),
  (NEXT VALUE FOR ticket, NEXT VALUE FOR ticket, 'C001', 7, 1, 1.00, 1.00, 1.08450, CURRENT_TIMESTAMP, CURRENT_DATE, 1, 3, NULL),
  (NEXT VALUE FOR ticket, NEXT VALUE FOR ticket, 'C001', 8, 0, 1.00, 1.00, 149.300, CURRENT_TIMESTAMP, CURRENT_DATE, 1, 3, NULL),
  (NEXT VALUE FOR ticket, NEXT VALUE FOR ticket, 'C101', 9, 1, 1.00, 1.00, 1.26600, CURRENT_TIMESTAMP, CURRENT_DATE, 1, 3, NULL);

CREATE TABLE settle(nSettleID INT AUTO_INCREMENT PRIMARY KEY, nID BIGINT, nOrder INT, nTicket INT,
  sClientCode VARCHAR, nMarketCode INT, nOpenSide INT, nSize DECIMAL(18,2), numSettlePrice DECIMAL(18,6),
  numOpenPrice DECIMAL(18,6), nOpenOrder INT, dtOpenTrade DATE, dtCreate TIMESTAMP, dtCreateTrade DATE,
  numPL DECIMAL(18,2), nOrderSettleType INT, nSourceType INT, sRefID VARCHAR);

CREATE TABLE limitopen(nLimitOpenID BIGINT AUTO_INCREMENT PRIMARY KEY, nOrder INT, nTicket INT, sClientCode VARCHAR,
  nMarketCode INT, nSide INT, nSize DECIMAL(18,2), numLimitPrice DECIMAL(18,6), numStopLoss DECIMAL(18,6),
  numTakeProfit DECIMAL(18,6), nOrderType INT, nOrderStatusType INT, dtCreate TIMESTAMP, dtCreateTrade DATE,
  nChangeID INT);

CREATE TABLE limitsettle(nLimitStopID INT AUTO_INCREMENT PRIMARY KEY, nID BIGINT, nOrder INT, nTicket INT,
  sClientCode VARCHAR, nMarketCode INT, nOpenSide INT, nSize DECIMAL(18,2), numLimitPrice DECIMAL(18,6),
  numStopPrice DECIMAL(18,6), nOrderSettleType INT, nOrderSettleStatusType INT, dtCreate TIMESTAMP,
  dtCreateTrade DATE, nChangeID INT);

CREATE TABLE mmmode(sClientCode VARCHAR PRIMARY KEY, sAgentCode VARCHAR, nParam INT, nStatus BOOLEAN, nClientActive INT);
INSERT INTO mmmode VALUES ('C101', 'G01', 1, TRUE, 1), ('C102', 'G01', 2, FALSE, 0);
CREATE TABLE mmmodetype(nParam INT PRIMARY KEY, sDescription VARCHAR);
INSERT INTO mmmodetype VALUES (1, 'Follow'), (2, 'Reverse');

-- The rows the client's model classes read, under the tags of the same names.
CREATE VIEW vProduct AS SELECT p.nMarketCode, q.sForexProductDescription, p.nContractSize, p.numDayMargin,
  p.numDayHedgeMargin, p.nMarginType FROM product p JOIN quote q ON q.nMarketCode = p.nMarketCode;

CREATE VIEW vAccount AS SELECT a.sClientCode, a.dtRecordTrade, 0.00 AS numAdjustment, 0.00 AS numPerformanceFees,
  a.numCommission, 0.00 AS numAgentCommission, 0.00 AS numClientCommission, a.numInterest, a.numPL, 0.00 AS numBOE,
  a.numBalance, 0.00 AS numProjectedMargin, 0.00 AS numFloatingPL, a.numBalance + a.numPL AS numEM, a.numDeposit,
  a.numWithdrawal, 0.00 AS numNecessaryMargin, b.sBranchCurrency AS sCurrencyDescription, c.sFirstName, c.sLastName,
  0.00 AS numDividend, 0.00 AS numPremium, b.nCalcDecimal, b.sBranchName
  FROM account a JOIN client c ON c.sClientCode = a.sClientCode JOIN branch b ON b.nBranchCode = c.nBranchCode;

CREATE VIEW vOrderOpen AS SELECT 'FXOrderOpen' AS sObjName, o.nOrder, o.nTicket, o.dtCreate, o.dtCreateTrade,
  o.dtCreate AS dtOutstanding, o.dtCreateTrade AS dtOutstandingTrade, o.sClientCode, o.nMarketCode, o.nSide, o.nSize,
  o.numPrice, o.numPrice AS numPreRequotePrice, o.nOrderType, 1 AS nOrderStatusType, o.nID, o.nOutstandingSize,
  c.sAgentCode, 0 AS nAgentGroupType, NULL AS numPremium, NULL AS nOptionExpiryType, NULL AS dtOptionExpiry,
  NULL AS numPayoutRate, NULL AS numStrikeLevel, NULL AS numSpotPrice, NULL AS sExpiryDesc, NULL AS nOptionStatusType,
  NULL AS nOptionType, q.sForexProductDescription AS sProductName, o.sRefID, p.numDayHedgeMarginMBP,
  p.numDayMarginMBP, q.nDecimal, p.nContractSize AS nUnitContractSize, p.numMinTrade, p.numMinTradeMultiple,
  o.nSize AS nOrgOrderSize
  FROM orders o JOIN client c ON c.sClientCode = o.sClientCode JOIN product p ON p.nMarketCode = o.nMarketCode
  JOIN quote q ON q.nMarketCode = o.nMarketCode WHERE o.nOutstandingSize > 0;

CREATE VIEW vOrderClose AS SELECT 'FXOrderSettle' AS sObjName, s.nID, s.nSettleID, s.nOrder, s.nTicket, s.sClientCode,
  s.nMarketCode, 1 - s.nOpenSide AS nSettleSide, s.nOpenSide, s.nSize, s.numSettlePrice AS numPrice,
  s.numSettlePrice AS numPreRequotePrice, s.nOrderSettleType, 1 AS nOrderSettleStatusType, s.dtCreate,
  s.dtCreateTrade, s.dtCreate AS dtExecute, s.dtCreateTrade AS dtExecuteTrade, s.nOpenOrder, s.numOpenPrice,
  s.dtOpenTrade, s.numPL, 0.00 AS numCommission, c.sAgentCode, 0 AS nAgentGroupType, s.nSourceType,
  NULL AS numPremium, NULL AS numStrikeLevel, NULL AS numPayoutRate, NULL AS dtOptionExpiry, NULL AS numSpotPrice,
  NULL AS sExpiryDesc, NULL AS nOptionStatusType, NULL AS nOptionType, q.sForexProductDescription AS sProductName,
  s.sRefID, q.nDecimal, s.nSize AS nOrgOrderSize
  FROM settle s JOIN client c ON c.sClientCode = s.sClientCode JOIN quote q ON q.nMarketCode = s.nMarketCode;

CREATE VIEW vLimitOpen AS SELECT 'FXLimitOpen' AS sObjName, l.nLimitOpenID, CAST(NULL AS BIGINT) AS nID, l.nOrder, l.nTicket,
  l.dtCreate, l.dtCreateTrade, l.dtCreate AS dtOutstanding, l.dtCreateTrade AS dtOutstandingTrade, l.sClientCode,
  l.nMarketCode, l.nSide, l.nSize, CAST(0.00 AS DECIMAL(18,2)) AS nFilledSize, l.nSize AS nRemainSize, l.nOrderType,
  l.numLimitPrice, l.numLimitPrice AS numStopPrice, l.numStopLoss, l.numTakeProfit, l.nOrderStatusType,
  CAST(NULL AS TIMESTAMP) AS dtLimitReached, CAST(NULL AS DATE) AS dtLimitReachedTrade,
  CAST(NULL AS DECIMAL(18,6)) AS numUpperBarrier, CAST(NULL AS DECIMAL(18,6)) AS numLowerBarrier,
  l.dtCreate AS dtActivated, q.sForexProductDescription AS sProductName, q.nDecimal, c.sAgentCode, 0 AS nAgentGroupType,
  l.nChangeID
  FROM limitopen l JOIN client c ON c.sClientCode = l.sClientCode JOIN quote q ON q.nMarketCode = l.nMarketCode;
CREATE TABLE limitopenlog AS SELECT * FROM vLimitOpen WITH NO DATA;

CREATE VIEW vLimitSettle AS SELECT 'FXLimitSettle' AS sObjName, l.nID, l.nLimitStopID, l.nOrder, l.nTicket, l.dtCreate,
  l.dtCreateTrade, l.dtCreate AS dtExecute, l.dtCreateTrade AS dtExecuteTrade, l.sClientCode, l.nMarketCode,
  1 - l.nOpenSide AS nSide, l.nOpenSide, 1 - l.nOpenSide AS nSettleSide, l.nSize, CAST(0.00 AS DECIMAL(18,2)) AS nFilledSize,
  l.nSize AS nRemainSize, l.numLimitPrice, l.numStopPrice, l.nOrderSettleStatusType, l.nOrderSettleType,
  CAST(NULL AS TIMESTAMP) AS dtLimitReached, CAST(NULL AS DATE) AS dtLimitReachedTrade,
  CAST(NULL AS DECIMAL(18,6)) AS numUpperBarrier, CAST(NULL AS DECIMAL(18,6)) AS numLowerBarrier,
  l.dtCreate AS dtActivated, q.sForexProductDescription AS sProductName, q.nDecimal, o.numPrice, o.nSize AS nOrderSize,
  o.dtCreate AS dtOutstanding, c.sAgentCode, 0 AS nAgentGroupType, l.nChangeID
  FROM limitsettle l JOIN orders o ON o.nID = l.nID JOIN client c ON c.sClientCode = l.sClientCode
  JOIN quote q ON q.nMarketCode = l.nMarketCode;
CREATE TABLE limitsettlelog AS SELECT * FROM vLimitSettle WITH NO DATA;

-- The trading log: nOpenClose 0 for an opening, 1 for a settlement.
CREATE TABLE tradelog(nLogID BIGINT AUTO_INCREMENT PRIMARY KEY, nOpenClose INT, dtCreate TIMESTAMP, dtCreateTrade DATE,
  sClientCode VARCHAR, sAgentCode VARCHAR, sDescription VARCHAR, nMarketCode INT, nOpenSide INT, nSize DECIMAL(18,2),
  nTicket INT, numOpenPrice DECIMAL(18,6), nOpenOrder INT, nOrder INT, nID BIGINT, nDecimal INT, nAgentGroupType INT,
  numPremium DECIMAL(18,6), dtOptionExpiry DATE, numPayoutRate DECIMAL(18,6), numStrikeLevel DECIMAL(18,6),
  numSpotPrice DECIMAL(18,6), sExpiryDesc VARCHAR, nOptionStatusType INT, nOrderType INT, nOrderStatusType INT,
  nSourceType INT, sRefID VARCHAR, dtOutstanding TIMESTAMP, dtOutstandingTrade DATE, dtExecute TIMESTAMP,
  dtExecuteTrade DATE, nSettleID INT, numSettlePrice DECIMAL(18,6), nSettleOrder INT, numPL DECIMAL(18,2));

-- What the client update poller reads.
CREATE VIEW vClientAccount AS SELECT 'FXClientAccount' AS sObjName, a.sClientCode, a.dtRecordTrade AS dtDate, a.numCommission,
  0.00 AS numAgentCommission, a.numInterest, a.numPL, a.numBalance, 0.00 AS numStorageAdjustment, 0.00 AS numBOE,
  a.numDeposit AS numMarginDeposit, a.numWithdrawal AS numMarginWithdrawal, 0.00 AS numDividend, 0.00 AS numPerformanceFees,
  b.nCalcDecimal FROM account a JOIN client c ON c.sClientCode = a.sClientCode JOIN branch b ON b.nBranchCode = c.nBranchCode;
CREATE VIEW vProductParam AS SELECT 'FXClientProductParam' AS sObjName, c.sClientCode AS sClientCode,
  p.nMarketCode AS nMarketCode, q.sForexProductDescription AS sDescription,
  q.sForexProductDescription AS sQSDescription, CAST(0 AS INT) AS nMarketType, 1 AS nBidSide, 2 AS nAskSide,
  q.nDecimal AS nDecimal, CAST(0 AS INT) AS nPipette, CAST(0 AS INT) AS nPriceSpread,
  CAST(0 AS INT) AS nOCOLimit, CAST(0 AS INT) AS nOCOStop, CAST(0 AS INT) AS nPriceLimitVariationLimit,
  CAST(0 AS INT) AS nPriceStopVariationLimit, CAST(0 AS INT) AS nSLTPVariationLimit,
  CAST(0 AS INT) AS nMinChange, CAST(0 AS INT) AS nInterestDayCount, p.nMarketCode AS nForexProductCode,
  p.nContractSize AS nContractSize, CAST(0 AS DECIMAL(18,6)) AS numBuyInterest,
  CAST(0 AS DECIMAL(18,6)) AS numSellInterest, CAST(0 AS INT) AS nDay,
  CAST(0 AS DECIMAL(18,6)) AS numDayCommission, p.numDayMargin AS numDayMargin,
  p.numDayHedgeMargin AS numDayHedgeMargin, CAST(0 AS INT) AS nInterestType, p.nMarginType AS nMarginType,
  CAST(0 AS INT) AS nCommissionType, CAST(0 AS INT) AS nMarginPctRoundUp,
  CAST(0 AS DECIMAL(18,6)) AS numMarginPct, CAST(0 AS DECIMAL(18,6)) AS numHedgeMarginPct,
  CAST('' AS VARCHAR) AS sCategory, q.sForexProductDescription AS sName, CAST('' AS VARCHAR) AS sSuffix,
  CAST(0 AS INT) AS nMonth, CAST(0 AS INT) AS nLimitOpenPerm, CAST(0 AS INT) AS nLimitStopPerm,
  CAST(0 AS INT) AS nConversionType, CAST(0 AS INT) AS nCurrencyType, CAST(0 AS INT) AS nSort,
  CAST(0 AS DECIMAL(18,6)) AS numRescaleRatio, CAST('' AS VARCHAR) AS sUnit,
  CAST(0 AS DECIMAL(18,6)) AS numDiscountCommission, CAST(0 AS INT) AS nType, CAST('' AS VARCHAR) AS sTypeName,
  CAST('' AS VARCHAR) AS sNameEn, CAST('' AS VARCHAR) AS sNameZhS, CAST('' AS VARCHAR) AS sNameZhTw,
  1 AS nTradability, 1 AS nVisibility, CAST(0 AS INT) AS nBOTradability, p.numMinTrade AS numMinTrade,
  CAST(FALSE AS BOOLEAN) AS bMinTradeBySize, p.numMinTradeMultiple AS numMinTradeMultiple,
  CAST(0 AS DECIMAL(18,6)) AS numMaxTrade, CAST(0 AS INT) AS nOptionID, CAST(0 AS INT) AS nOptionType,
  CAST(0 AS INT) AS nDecimalTrade, CAST('' AS VARCHAR) AS sPayoutName, CAST(0 AS INT) AS nCutTime,
  CAST(0 AS DECIMAL(18,6)) AS numPremium, CAST(0 AS INT) AS nOptionOpenTime, CAST(0 AS INT) AS nOptionCloseTime,
  CAST(0 AS INT) AS nMasterType,
  CAST(NULL AS DATE) AS dtClose
  FROM client c CROSS JOIN product p JOIN quote q ON q.nMarketCode = p.nMarketCode;
CREATE VIEW vBranchSetting AS SELECT CAST(b.nBranchCode AS INT) AS nBranchCode,
  CAST(b.sBranchName AS VARCHAR) AS sBranchName, CAST(b.nBranchCurrencyType AS INT) AS nBranchCurrencyType,
  CAST(0 AS INT) AS nBranchType, CAST(0 AS INT) AS nMarketType, CAST('' AS VARCHAR) AS sPhone,
  CAST(FORMATDATETIME(b.dtCurrentTrade, 'MM/dd/yyyy') AS VARCHAR) AS sCurrentTradeDate,
  CAST(0 AS DECIMAL(18,6)) AS nOutstandingSizeLimit, CAST(0 AS DECIMAL(18,6)) AS nMinSize,
  CAST(0 AS DECIMAL(18,6)) AS nMaxSize, CAST(0 AS INT) AS nOCOLimit, CAST(0 AS INT) AS nPriceLimitVariationLimit,
  CAST(0 AS INT) AS nPriceStopVariationLimit, CAST(0 AS INT) AS nPriceLimitOpenVariationLimit,
  CAST(0 AS INT) AS nSLTPVariationLimit, CAST(0 AS INT) AS nAutoRejectLimit,
  CAST(0 AS DECIMAL(18,6)) AS nAutoSizeLimit, CAST(0 AS DECIMAL(18,6)) AS numAutoHedgeStrikePoint,
  CAST(0 AS DECIMAL(18,6)) AS numAutoSettleStrikePoint, CAST(0 AS DECIMAL(18,6)) AS numAgentCommissionOpen,
  CAST(0 AS DECIMAL(18,6)) AS numAgentCommissionSettle, CAST(FALSE AS BOOLEAN) AS bFXQuote,
  CAST(0 AS INT) AS nUndoTimeout, CAST(0 AS INT) AS nUndoLimit, CAST(FALSE AS BOOLEAN) AS bAutoAccept,
  CAST(FALSE AS BOOLEAN) AS bOTMarginCall, CAST(0 AS DECIMAL(18,6)) AS numFXDayEndStrikePoint,
  CAST(0 AS DECIMAL(18,6)) AS numFXWeekendStrikePoint, CAST(0 AS DECIMAL(18,6)) AS numCFDDayEndStrikePoint,
  CAST(0 AS DECIMAL(18,6)) AS numCFDWeekendStrikePoint, CAST(0 AS DECIMAL(18,6)) AS numCFDMarketCloseStrikePoint,
  CAST(0 AS DECIMAL(18,6)) AS numFXMarketCloseStrikePoint, CAST(0 AS DECIMAL(18,6)) AS numUSDRate,
  CAST(0 AS DECIMAL(18,6)) AS numJPYRate, CAST(0 AS DECIMAL(18,6)) AS numCHFJPYRate,
  CAST(0 AS DECIMAL(18,6)) AS numCADJPYRate, CAST(0 AS DECIMAL(18,6)) AS numEURGBPRate,
  CAST(0 AS DECIMAL(18,6)) AS numUSDIDRRate, CAST(0 AS DECIMAL(18,6)) AS numAUDUSDRate,
  CAST(0 AS DECIMAL(18,6)) AS numEURAUDRate, CAST(0 AS DECIMAL(18,6)) AS numAUDJPYRate,
  CAST(b.nChgOverall AS BIGINT) AS nChgOverall, CAST(0 AS DECIMAL(18,6)) AS numEURRate,
  CAST(0 AS DECIMAL(18,6)) AS numGBPRate, CAST(0 AS DECIMAL(18,6)) AS numEURJPYRate,
  CAST(0 AS DECIMAL(18,6)) AS numGBPJPYRate, CAST(0 AS DECIMAL(18,6)) AS numUSDCNYRate,
  CAST(0 AS DECIMAL(18,6)) AS numUSDTWDRate, CAST(0 AS DECIMAL(18,6)) AS numGBPTWDRate,
  CAST(0 AS DECIMAL(18,6)) AS numEURTWDRate, CAST(0 AS DECIMAL(18,6)) AS numTWDJPYRate,
  CAST(0 AS DECIMAL(18,6)) AS numUSDHKDRate, CAST(0 AS DECIMAL(18,6)) AS numGBPHKDRate,
  CAST(0 AS DECIMAL(18,6)) AS numEURHKDRate, CAST(0 AS DECIMAL(18,6)) AS numHKDJPYRate,
  CAST(b.dtCurrentTrade AS DATE) AS dtDate, CAST(FALSE AS BOOLEAN) AS bRealtimeExchangeRate,
  CAST(FALSE AS BOOLEAN) AS bEnableStopLossTakeProfit
  FROM branch b;
