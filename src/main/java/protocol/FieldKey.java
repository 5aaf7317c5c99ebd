package protocol;

import android.util.SparseArray;

/**
 * Field keys of G2 records (the trade server's wire format). Callers switch on {@code ordinal()}
 * (app/trading/TradeSyncHandler, TSH below, TradingMessageHandler, and the G2 header in
 * app/view/utils/ViewUtils.parseResponse), so the declaration order is fixed: each constant sits at
 * the ordinal its readers use. Constants 0..491 follow those ordinal clues (the comment names the
 * reader and what it fills); FIELD_n constants are slots no file names. Named keys that no ordinal
 * place uses follow after 491.
 *
 * <p>The sources do not give the wire codes; {@code BY_CODE} takes each key's ordinal as its code.
 */
public enum FieldKey {
    None, // 0
    FIELD_1, // 1: VU sender
    FIELD_2, // 2
    FIELD_3, // 3: TSH setOrderRef; TSH exchangeOrderId; TMH responseStatus
    FIELD_4, // 4: TSH setSequenceNo
    CURRENCY, // 5: TSH Currency; TSH Currency; TSH setCode; TSH TradeCurrency; TSH Currency; TSH reference
    FIELD_6, // 6
    FIELD_7, // 7
    FIELD_8, // 8: VU sequence
    FIELD_9, // 9: VU actionKind
    ORDER_QTY, // 10: TSH setQuantity; TSH quantity; TSH setQuantity
    PRICE, // 11: TSH getString(position); TSH multiplier; TSH setMultiplier; TSH setFactor; TSH price; TSH priceScale
    REF_SEQ_NUM, // 12: TSH orderRef; TMH orderStatus
    STOCK_CODE, // 13: TSH setExchangeCode; TSH StockCode; TSH StockCode
    FIELD_14, // 14
    FIELD_15, // 15
    BUY_SELL, // 16: TSH setSide; TSH isBuy
    FIELD_17, // 17: TSH setSymbol English; TSH setName English
    FIELD_18, // 18
    FIELD_19, // 19: TSH setTimestamp
    FIELD_20, // 20
    FIELD_21, // 21
    FIELD_22, // 22: TSH setMultiplier; TSH setRefPrice
    FIELD_23, // 23: VU target
    FIELD_24, // 24: TSH costPrice
    FIELD_25, // 25: TSH Outstanding
    FIELD_26, // 26
    FIELD_27, // 27
    FIELD_28, // 28
    FIELD_29, // 29: VU sessionId
    FIELD_30, // 30: VU timestamp
    FIELD_31, // 31: TSH BrokerID
    FIELD_32, // 32
    FIELD_33, // 33
    FIELD_34, // 34: TSH getString(key)
    FIELD_35, // 35: TSH otpAuthRequired; TSH sdlFlag
    FIELD_36, // 36: TSH sslFlag
    FIELD_37, // 37: TSH TradeLotSize
    FIELD_38, // 38: TSH tradeCode
    RETURN_STATUS, // 39: TSH success
    RETURN_ERROR_CODE, // 40: TSH errorCode
    RETURN_ERROR_MSG, // 41: TSH errorMessage
    EXCHANGE_ID, // 42: TSH setGtDateTime; TSH Exchange; TSH setExchangeId; TSH tradeExchangeRaw; TSH getString(key); TSH Exchange; TSH Exchange
    FIELD_43, // 43: TSH defaultAccount
    FIELD_44, // 44
    FIELD_45, // 45
    FIELD_46, // 46
    FIELD_47, // 47: TSH setMarketCode; TSH setSessionId; TSH setBankRef
    FIELD_48, // 48
    FIELD_49, // 49: TSH setSentTime
    FIELD_50, // 50
    FIELD_51, // 51: TSH setSessionId
    FIELD_52, // 52
    FIELD_53, // 53
    FIELD_54, // 54
    FIELD_55, // 55
    FIELD_56, // 56
    FIELD_57, // 57: TSH siteNo; TSH has(key)
    FIELD_58, // 58
    FIELD_59, // 59
    FIELD_60, // 60
    FIELD_61, // 61
    FIELD_62, // 62
    FIELD_63, // 63
    FIELD_64, // 64: TSH setReportStatus
    LAST_TXN_TIME, // 65: TSH setUpdateTime; TSH tradeTime
    FIELD_66, // 66
    FIELD_67, // 67
    FIELD_68, // 68
    FIELD_69, // 69: TSH IsAllowAmend
    FIELD_70, // 70
    FIELD_71, // 71
    FIELD_72, // 72
    FIELD_73, // 73: TSH setRemark
    FIELD_74, // 74: TSH Description; TSH setDescription English
    FIELD_75, // 75: TSH Description; TSH setDescription Vietnam
    FIELD_76, // 76
    FIELD_77, // 77
    FIELD_78, // 78: TSH avgPrice; TSH stopPrice
    FIELD_79, // 79
    FIELD_80, // 80: TSH rawTradeCeiling
    FIELD_81, // 81: TSH rawTradeFloor
    FIELD_82, // 82
    FIELD_83, // 83
    FIELD_84, // 84
    FIELD_85, // 85
    FIELD_86, // 86
    FIELD_87, // 87
    FIELD_88, // 88
    FIELD_89, // 89
    FIELD_90, // 90
    TRANSACTION_TIME, // 91: TSH setTransactionDate
    FIELD_92, // 92
    FIELD_93, // 93
    FIELD_94, // 94
    FIELD_95, // 95
    FIELD_96, // 96: TSH ExchgRate; TSH multiplier
    FIELD_97, // 97: TSH ShortSellBuy
    CLIENT_ID, // 98: TMH APClientID
    FIELD_99, // 99: TSH ForceBuy
    FIELD_100, // 100
    FIELD_101, // 101: VU reference
    FIELD_102, // 102
    FIELD_103, // 103
    FIELD_104, // 104
    FIELD_105, // 105
    FIELD_106, // 106
    FIELD_107, // 107: TSH MarketValue; TSH MarketValue; TSH TotalMarketValue
    FIELD_108, // 108: TSH updateCashBalance(record.getDouble(fieldKey)
    FIELD_109, // 109: TSH AvailStockMarginValue; TSH MarginValue; TSH availStockMarginValue
    BUYING_POWER, // 110: TSH BuyingPower; TSH PurchasingPower
    AVAIL_BALANCE, // 111: TSH AvailBalance; TSH AvailCashBalance
    FIELD_112, // 112: TSH CashOnHold
    FIELD_113, // 113
    FIELD_114, // 114
    FIELD_115, // 115: TSH setBoughtQty
    FIELD_116, // 116: TSH setSoldQty
    FIELD_117, // 117: TSH UnclearingCheque
    FIELD_118, // 118: TSH AccruedInterest
    FIELD_119, // 119
    FIELD_120, // 120: TSH MarginLimit
    FIELD_121, // 121
    FIELD_122, // 122
    FIELD_123, // 123: TSH AvailStockMarketValue; TSH AvailStockMarketValue
    FIELD_124, // 124: TSH StockMarketValue
    FIELD_125, // 125: TSH UnsettledCash
    FIELD_126, // 126: TSH BuySellConsideration
    FIELD_127, // 127: TSH setBoardLot
    FIELD_128, // 128: TSH UnsettledBoughtT3
    FIELD_129, // 129: TSH setMultiplier
    FIELD_130, // 130: TSH setTradableQty
    FIELD_131, // 131: TSH UnsettledSoldT3
    FIELD_132, // 132: TSH setMultiplier
    FIELD_133, // 133
    FIELD_134, // 134
    FIELD_135, // 135: TSH TotalCashBal
    BUYING_POWER_CNY, // 136: TSH BuyingPowerCNY
    FIELD_137, // 137: TSH OpenQty
    FIELD_138, // 138
    FIELD_139, // 139
    FIELD_140, // 140
    FIELD_141, // 141
    FIELD_142, // 142: TSH BuyingPowerUSD
    FIELD_143, // 143: TSH BuyingPowerSGD
    FIELD_144, // 144
    WITHDRAW_BALANCE, // 145: TSH WithdrawBalance
    FIELD_146, // 146: TSH AvailStockMarginValue
    FIELD_147, // 147: TSH UnsettledBoughtT1
    FIELD_148, // 148: TSH UnsettledBoughtT2
    FIELD_149, // 149
    FIELD_150, // 150: TSH UnsettledSoldT1
    FIELD_151, // 151: TSH UnsettledSoldT2
    FIELD_152, // 152
    FIELD_153, // 153: TSH HoldForTemp
    FIELD_154, // 154: TSH setSellableQty
    FIELD_155, // 155: TSH HoldForSettle
    FIELD_156, // 156: TSH UnsettledQtyT1
    FIELD_157, // 157: TSH UnsettledQtyT2
    FIELD_158, // 158: TSH OnHandQty
    FIELD_159, // 159: TSH MarginQty
    FIELD_160, // 160: TSH MarginRatio
    MAX_WITHDRAW_BALANCE, // 161: TSH MaxWithdrawBalance
    FIELD_162, // 162: TSH DepositWithdrawal
    FIELD_163, // 163
    FIELD_164, // 164: TSH TotalBoughtConsideration
    FIELD_165, // 165: TSH TotalSoldConsideration
    FIELD_166, // 166: TSH setSectorCode
    FIELD_167, // 167: TSH SettledQty
    FIELD_168, // 168: TSH UnavailQty
    FIELD_169, // 169
    FIELD_170, // 170: TSH Deposit
    FIELD_171, // 171: TSH Withdraw
    FIELD_172, // 172
    FIELD_173, // 173
    FIELD_174, // 174
    FIELD_175, // 175
    FIELD_176, // 176
    FIELD_177, // 177
    FIELD_178, // 178
    FIELD_179, // 179: TSH setOrderTemplateCode
    FIELD_180, // 180
    FIELD_181, // 181
    FIELD_182, // 182: TSH SoldMortgage
    FIELD_183, // 183
    FIELD_184, // 184
    FIELD_185, // 185: TSH setAverageCost
    FIELD_186, // 186: TSH setAlias
    PAYMENT_DATE, // 187: TSH setValueDate
    DEBT_RATIO, // 188: TSH DebtRatio
    FIELD_189, // 189: TSH MortgageSell
    FIELD_190, // 190: TSH ForceSell
    FIELD_191, // 191
    FIELD_192, // 192: TSH AvailMarginQty
    FIELD_193, // 193: TSH AvailStockMarginValue
    FIELD_194, // 194
    FIELD_195, // 195
    FIELD_196, // 196
    FIELD_197, // 197
    FIELD_198, // 198
    FIELD_199, // 199
    FIELD_200, // 200
    FIELD_201, // 201
    FIELD_202, // 202
    FIELD_203, // 203
    FIELD_204, // 204
    FIELD_205, // 205
    FIELD_206, // 206
    FIELD_207, // 207
    FIELD_208, // 208: TSH TotalAsset
    FIELD_209, // 209
    FIELD_210, // 210
    EQUITY_RATIO, // 211: TSH EquityRatio
    FIELD_212, // 212: TSH assetDebtRatio
    FIELD_213, // 213: TSH BankWithdrawableBalance
    FIELD_214, // 214
    FIELD_215, // 215: TSH CreditQty
    FIELD_216, // 216: TSH MaxWithdrawBalanceBG
    FIELD_217, // 217: TSH AssetValue
    FIELD_218, // 218: TSH setSecurityType
    FIELD_219, // 219
    FIELD_220, // 220
    FIELD_221, // 221
    FIELD_222, // 222: TSH setName TraditionalChinese; TSH setName TraditionalChinese; TSH if(chineseInfo.names.get TraditionalChinese)
    FIELD_223, // 223
    FIELD_224, // 224: TSH setTradeDate
    FIELD_225, // 225
    FIELD_226, // 226: TSH ValueDate
    FIELD_227, // 227
    FIELD_228, // 228: TSH setAccountId
    FIELD_229, // 229
    FIELD_230, // 230
    FIELD_231, // 231: TSH BonusQty
    FIELD_232, // 232: TSH setBankAccount; TSH setBankName; TSH setBankId
    FIELD_233, // 233
    FIELD_234, // 234: TSH setBankCode
    FIELD_235, // 235: TSH setInstrument; TSH setAccountNo
    FIELD_236, // 236
    FIELD_237, // 237: TSH isHeld
    FIELD_238, // 238
    FIELD_239, // 239: TSH DueSoldQty
    FIELD_240, // 240: TSH DueBoughtQty
    FIELD_241, // 241: TSH ReceivingQty
    FIELD_242, // 242: TSH OnHoldQty
    FIELD_243, // 243: TSH MortgageQty
    FIELD_244, // 244: TSH DueQty
    FIELD_245, // 245
    FIELD_246, // 246
    FIELD_247, // 247: TSH HoldingPct
    FIELD_248, // 248: TSH RightsQty
    FIELD_249, // 249: TSH DepositRights
    FIELD_250, // 250: TSH HoldForTrade
    FIELD_251, // 251: TSH rejectCode
    FIELD_252, // 252
    FIELD_253, // 253: TSH OTPWaitTime
    FIELD_254, // 254
    FIELD_255, // 255
    ORIGINATE, // 256: TSH Origin; TSH Origin
    FIELD_257, // 257: TSH netQty (a futures position)
    FIELD_258, // 258: TSH avgPrice (a futures position)
    FIELD_259, // 259
    STOCK_LNAME, // 260: TSH setName Vietnam
    FIELD_261, // 261: TSH AvailQty
    FIELD_262, // 262: TSH UnrealizedPL; TSH unrealizedPL (a futures position)
    FIELD_263, // 263: TSH UnrealizedPLPct
    FIELD_264, // 264: TSH RealizedPL
    FIELD_265, // 265: TSH Weight
    FIELD_266, // 266: TSH TotalBoughtQty
    FIELD_267, // 267: TSH TotalSoldQty
    FIELD_268, // 268: TSH BoughtFee
    FIELD_269, // 269: TSH SoldFee
    FIELD_270, // 270: TSH CashDividend
    FIELD_271, // 271: TSH AccruedFee
    FIELD_272, // 272: TSH AccruedCost
    FIELD_273, // 273: TSH TotalUnrealizedPL
    FIELD_274, // 274: TSH TotalRealizedPL
    FIELD_275, // 275: TSH TotalPLPct
    FIELD_276, // 276: TSH ExercisableQty
    FIELD_277, // 277: TSH ExercisedQty
    ENTITLEMENT_ID, // 278: TSH EntID
    FIELD_279, // 279
    FIELD_280, // 280
    FIELD_281, // 281: TMH setName English
    FIELD_282, // 282: TMH getString(fk1)
    FIELD_283, // 283: TMH setIdNo
    FIELD_284, // 284: TMH setIdIssuePlace
    FIELD_285, // 285: TMH setIdExpiryDate
    FIELD_286, // 286: TMH getString(fk1)
    FIELD_287, // 287: TMH setNationality
    FIELD_288, // 288: TSH phoneCode
    FIELD_289, // 289: TMH setName TraditionalChinese
    FIELD_290, // 290
    FIELD_291, // 291: TSH setText English; TSH setName English
    FIELD_292, // 292
    FIELD_293, // 293: TSH setText Vietnam; TSH setName Vietnam; TSH setName TraditionalChinese
    FIELD_294, // 294: TSH setZipCode
    FIELD_295, // 295: TSH setBirthday
    CREATE_TIME, // 296: TSH CreatedOn
    FIELD_297, // 297: TSH setLastOtpTime
    FIELD_298, // 298: TSH marginRatioRaw
    FIELD_299, // 299: TSH value
    FIELD_300, // 300: TSH UpdatedBy
    FIELD_301, // 301: TSH UpdatedOn
    FIELD_302, // 302
    FIELD_303, // 303: TSH setRiskType
    FIELD_304, // 304: TSH otpSupportNum
    FIELD_305, // 305: TSH setIdNumber
    FIELD_306, // 306: TSH setIdIssuePlace
    FIELD_307, // 307: TSH setAddress1; TMH setAddress1
    FIELD_308, // 308: TSH setAddress2; TMH setAddress2
    FIELD_309, // 309: TSH setAddress3; TMH setAddress3
    FIELD_310, // 310: TSH setAddress4; TMH setAddress4
    FIELD_311, // 311: TSH setIdExpiryDate
    FIELD_312, // 312: TSH setSex
    FIELD_313, // 313: TSH Occupation
    FIELD_314, // 314: TSH officeAddress1
    FIELD_315, // 315: TSH officeAddress2
    FIELD_316, // 316: TSH officeAddress3
    FIELD_317, // 317: TSH officeAddress4
    FIELD_318, // 318: TSH nationality
    FIELD_319, // 319
    FIELD_320, // 320: TSH setIssueRefNo
    STOCK_NAME_ENG, // 321: TSH setName English; TSH Remark; TSH setDescription English; TSH Description
    FIELD_322, // 322
    FIELD_323, // 323: TSH ExtraCredit
    FIELD_324, // 324: TSH has(key)
    FIELD_325, // 325
    FIELD_326, // 326: TSH CreatedBy
    FIELD_327, // 327
    FIELD_328, // 328
    FIELD_329, // 329
    FIELD_330, // 330: TSH IsNeedOTP
    FIELD_331, // 331: TSH IsNeedOTP
    OTP_CHG_PWD_FLAG, // 332: TSH needOtpChgPwd
    FIELD_333, // 333: TSH setOtpServerUrl; TSH setAgentCode
    FIELD_334, // 334
    FIELD_335, // 335: TSH Comment
    FIELD_336, // 336
    FIELD_337, // 337: TSH DateTo
    FIELD_338, // 338: TSH DateFrom
    FIELD_339, // 339
    FIELD_340, // 340
    FIELD_341, // 341
    FIELD_342, // 342
    FIELD_343, // 343: TSH LoanRatio
    FIELD_344, // 344: TSH RemainMarginLimit
    FIELD_345, // 345: TSH RemainCreditLimit
    FIELD_346, // 346
    FIELD_347, // 347
    FIELD_348, // 348: TSH setDoneQty
    FIELD_349, // 349
    FIELD_350, // 350
    FIELD_351, // 351
    FIELD_352, // 352: TSH brokerTitle
    FIELD_353, // 353
    FIELD_354, // 354: TSH brokerMessage
    FIELD_355, // 355
    FIELD_356, // 356
    FIELD_357, // 357
    FIELD_358, // 358
    FIELD_359, // 359
    FIELD_360, // 360
    FIELD_361, // 361
    FIELD_362, // 362
    FIELD_363, // 363: TSH getString(position)
    FIELD_364, // 364
    FIELD_365, // 365
    FIELD_366, // 366
    FIELD_367, // 367
    FIELD_368, // 368
    FIELD_369, // 369
    FIELD_370, // 370
    FIELD_371, // 371
    FIELD_372, // 372: TSH setUpdateTime
    FIELD_373, // 373
    FIELD_374, // 374
    FIELD_375, // 375
    FIELD_376, // 376
    FIELD_377, // 377
    FIELD_378, // 378
    FIELD_379, // 379
    FIELD_380, // 380: TSH setRate
    FIELD_381, // 381
    FIELD_382, // 382
    FIELD_383, // 383: TSH getString(field)
    FIELD_384, // 384: TSH setName English
    FIELD_385, // 385: TSH setName TraditionalChinese
    FIELD_386, // 386: TSH rate
    FIELD_387, // 387
    FIELD_388, // 388
    FIELD_389, // 389: TSH decimalPlaces
    FIELD_390, // 390: TSH roundingType
    FIELD_391, // 391
    FIELD_392, // 392: TSH setStopPtTime
    FIELD_393, // 393
    FIELD_394, // 394
    FIELD_395, // 395
    FIELD_396, // 396: TSH LinkupID
    FIELD_397, // 397
    FIELD_398, // 398: TSH Amount
    FIELD_399, // 399
    FIELD_400, // 400
    FIELD_401, // 401: TSH EquityBalance
    FIELD_402, // 402: TSH InitialMarginRequirement
    FIELD_403, // 403
    FIELD_404, // 404: TSH MarginCallAmount
    CUSTOMER_ID, // 405: TSH CustomerID
    FIELD_406, // 406: TSH minCommission; TSH price
    FIELD_407, // 407: TSH setBuyValue
    FIELD_408, // 408: TSH setSellValue
    FIELD_409, // 409
    FIELD_410, // 410
    FIELD_411, // 411
    FIELD_412, // 412
    FIELD_413, // 413
    FIELD_414, // 414: TSH watchlist field (CLIENT_WATCHL
    STATEMENT_PRODUCT_CODE, // 415: TSH setOrderType; TSH TrType
    FIELD_416, // 416: TSH getString(fieldKey)
    FIELD_417, // 417
    FIELD_418, // 418: TSH MaxDailyTranAmt
    FIELD_419, // 419: TSH MinDailyTranAmt
    FIELD_420, // 420: TSH UsedDailyTranAmt
    FIELD_421, // 421
    FIELD_422, // 422
    FIELD_423, // 423: TSH setBranchId
    FIELD_424, // 424
    FIELD_425, // 425
    FIELD_426, // 426
    FIELD_427, // 427: TSH setAccountNumber
    FIELD_428, // 428
    FIELD_429, // 429: TSH primaryOptionDisabled
    FIELD_430, // 430
    FIELD_431, // 431: TSH secondaryOptionDisabled
    FIELD_432, // 432: TSH setRemark
    FIELD_433, // 433
    FIELD_434, // 434
    FIELD_435, // 435
    FIELD_436, // 436
    FIELD_437, // 437
    FIELD_438, // 438: TSH Equity
    MMR1, // 439: TSH MMR
    FIELD_440, // 440
    FIELD_441, // 441: TSH ExcessEquity
    FIELD_442, // 442
    FIELD_443, // 443: TSH SellUnMatch
    MAX_WITHDRAW_AMT, // 444: TSH MaxWithdrawableAmt
    FIELD_445, // 445
    FIELD_446, // 446: TSH marginRatioHsc
    FIELD_447, // 447: TSH StartingDate
    FIELD_448, // 448: TSH setAccountType
    FIELD_449, // 449: TSH AvailStockMarginValueDelay
    FIELD_450, // 450
    FIELD_451, // 451: TSH ExtraCredit
    FIELD_452, // 452: TSH RemainCreditLimit
    FIELD_453, // 453
    FIELD_454, // 454
    FIELD_455, // 455: TSH RemainMarginLimit
    QUANTITY, // 456: TSH Qty; TSH quantity
    FIELD_457, // 457
    FIELD_458, // 458
    FIELD_459, // 459: TSH ExerciseQty
    FIELD_460, // 460: TSH SubscriptionAmt
    FIELD_461, // 461: TSH BankID
    STOCK_NAME_VNM, // 462: TSH setName TraditionalChinese; TSH setDescription TraditionalChinese; TSH Description
    SECURITY_TYPE, // 463: TSH LkTypeRaw; TSH LkType
    FIELD_464, // 464: TSH TotalPL
    FIELD_465, // 465: TSH getString(fieldKey)
    FIELD_466, // 466: TSH RateFrom
    FIELD_467, // 467: TSH RateTo
    FIELD_468, // 468
    FIELD_469, // 469: TSH RemainMarginLimit
    FIELD_470, // 470: TSH RemainCreditLimit
    FIELD_471, // 471
    FIELD_472, // 472
    SETTLE_LOCATION_ID, // 473: TSH SettleLocateID
    FIELD_474, // 474: TSH TransLocateID
    FIELD_475, // 475
    FIELD_476, // 476: TSH EstCIAAmt
    FIELD_477, // 477: TSH EstCIAFee
    FIELD_478, // 478
    FIELD_479, // 479: TSH DetailCreatedOn
    FIELD_480, // 480: TSH DetailUpdatedOn
    FIELD_481, // 481: TSH maxApprovalLevel
    FIELD_482, // 482: TSH setAccountType
    FIELD_483, // 483: TSH AvailBalance
    FIELD_484, // 484: TSH minFee
    FIELD_485, // 485: TSH maxFee
    FIELD_486, // 486: TSH configValue
    FIELD_487, // 487: TSH setPrimaryLocations
    FIELD_488, // 488: TSH setSecondaryLocations
    FIELD_489, // 489: TSH getString(key)
    FIELD_490, // 490: TSH TotalPL
    FIELD_491, // 491: TSH setReplyText
    AUTH_PERSON_ID, // 492
    BANK_GATEWAY_INDICATOR, // 493
    BANK_GATEWAY_OFFLINE_FLAG, // 494
    BANK_INTERFACE_ID, // 495
    BASKET_GROUP, // 496
    BEGIN_DATE, // 497
    CHECK_GOOD_TILL_DATE, // 498
    CLIENT_ACCOUNT_TYPE, // 499
    COUNTRY, // 500
    CUSTODY_ID, // 501
    DEBT_RATIO_2, // 502
    DIRECT, // 503
    END_DATE, // 504
    END_NUM, // 505
    EQUITY_RATIO_2, // 506
    EXEC_INST, // 507
    FW_EE, // 508
    FW_MMR1, // 509
    GOOD_TILL_DATE, // 510
    INFO_TYPE, // 511
    INSERT_TIME, // 512
    LIMIT_PRICE, // 513
    MARKET_ID, // 514
    MATCH_NUM, // 515
    MOVEMENT_ID, // 516
    NEW_LOGIN_PWD, // 517
    NUM_OF_ORDER, // 518
    ONE_TIME_PASSWORD, // 519
    ORDER_INSTR, // 520
    ORDER_TYPE_EXCHANGE, // 521
    ORDER_TYPE_SYS, // 522
    OR_DESTINATION, // 523
    OTP_TYPE, // 524
    PARA_CODE, // 525
    PARA_VALUE, // 526
    PARENT_ORDER_NUM, // 527
    PASSWORD, // 528
    QUERY_QTY, // 529
    REASSIGN_REMARK, // 530
    REF_ID, // 531
    REF_NUM, // 532
    REMARK, // 533
    SBL_REPORT_LENDER_FLAG, // 534
    SCRIPT_SELL, // 535
    SEND_TIME, // 536
    SEQ_ID, // 537
    SHORT_SELL, // 538
    SPREAD_PRICE_FROM, // 539
    SPREAD_PRICE_TO, // 540
    SPREAD_TABLE_CODE, // 541
    SPREAD_VALUE, // 542
    START_NUM, // 543
    SUB_ACCOUNT, // 544
    SYS_CODE, // 545
    SYS_CODE_EDESC, // 546
    SYS_CODE_LDESC, // 547
    TRIGGER_PRICE, // 548
    VALIDITY; // 549

    /** Wire code of each FieldKey: its ordinal (ViewUtils reads it, ResponseMessage.toBytes writes it). */
    public static final SparseArray<FieldKey> BY_CODE = new SparseArray<>();

    static {
        for (FieldKey k : values()) {
            BY_CODE.put(k.ordinal(), k);
        }
    }

    public static int codeOf(FieldKey k) {
        return k.ordinal();
    }
}
