package protocol;

import android.util.SparseArray;

/**
 * Field keys of G2 records (the trade server's wire format). Callers switch on {@code ordinal()}
 * (app/trading/TradeSyncHandler parts, TradingMessageHandler, and the G2 header in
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
    FIELD_3, // 3: TSH.12 setOrderRef; TSH.8 exchangeOrderId; TMH responseStatus
    FIELD_4, // 4: TSH.13 setSequenceNo
    CURRENCY, // 5: TSH.12 Currency; TSH.13 Currency; TSH.2 setCode; TSH.2 TradeCurrency; TSH.7 Currency; TSH.8 reference
    FIELD_6, // 6
    FIELD_7, // 7
    FIELD_8, // 8: VU sequence
    FIELD_9, // 9: VU actionKind
    ORDER_QTY, // 10: TSH.12 setQuantity; TSH.8 quantity; TSH.9 setQuantity
    PRICE, // 11: TSH.12 getString(position); TSH.13 multiplier; TSH.6 setMultiplier; TSH.8 setFactor; TSH.9 price; TSH.9 priceScale
    REF_SEQ_NUM, // 12: TSH.8 orderRef; TMH orderStatus
    STOCK_CODE, // 13: TSH.12 setExchangeCode; TSH.13 StockCode; TSH.9 StockCode
    FIELD_14, // 14
    FIELD_15, // 15
    BUY_SELL, // 16: TSH.12 setSide; TSH.8 isBuy
    FIELD_17, // 17: TSH.12 setSymbol English; TSH.2 setName English
    FIELD_18, // 18
    FIELD_19, // 19: TSH.13 setTimestamp
    FIELD_20, // 20
    FIELD_21, // 21
    FIELD_22, // 22: TSH.2 setMultiplier; TSH.2 setRefPrice
    FIELD_23, // 23: VU target
    FIELD_24, // 24: TSH.2 costPrice
    FIELD_25, // 25: TSH.12 Outstanding
    FIELD_26, // 26
    FIELD_27, // 27
    FIELD_28, // 28
    FIELD_29, // 29: VU sessionId
    FIELD_30, // 30: VU timestamp
    FIELD_31, // 31: TSH.13 BrokerID
    FIELD_32, // 32
    FIELD_33, // 33
    FIELD_34, // 34: TSH.3 getString(key)
    FIELD_35, // 35: TSH.12 otpAuthRequired; TSH.3 sdlFlag
    FIELD_36, // 36: TSH.3 sslFlag
    FIELD_37, // 37: TSH.2 TradeLotSize
    FIELD_38, // 38: TSH.8 tradeCode
    RETURN_STATUS, // 39: TSH.8 success
    RETURN_ERROR_CODE, // 40: TSH.8 errorCode
    RETURN_ERROR_MSG, // 41: TSH.8 errorMessage
    EXCHANGE_ID, // 42: TSH.12 setGtDateTime; TSH.13 Exchange; TSH.2 setExchangeId; TSH.2 tradeExchangeRaw; TSH.3 getString(key); TSH.6 Exchange; TSH.9 Exchange
    FIELD_43, // 43: TSH.3 defaultAccount
    FIELD_44, // 44
    FIELD_45, // 45
    FIELD_46, // 46
    FIELD_47, // 47: TSH.12 setMarketCode; TSH.3 setSessionId; TSH.7 setBankRef
    FIELD_48, // 48
    FIELD_49, // 49: TSH.12 setSentTime
    FIELD_50, // 50
    FIELD_51, // 51: TSH.3 setSessionId
    FIELD_52, // 52
    FIELD_53, // 53
    FIELD_54, // 54
    FIELD_55, // 55
    FIELD_56, // 56
    FIELD_57, // 57: TSH.12 siteNo; TSH.3 has(key)
    FIELD_58, // 58
    FIELD_59, // 59
    FIELD_60, // 60
    FIELD_61, // 61
    FIELD_62, // 62
    FIELD_63, // 63
    FIELD_64, // 64: TSH.12 setReportStatus
    LAST_TXN_TIME, // 65: TSH.12 setUpdateTime; TSH.8 tradeTime
    FIELD_66, // 66
    FIELD_67, // 67
    FIELD_68, // 68
    FIELD_69, // 69: TSH.12 IsAllowAmend
    FIELD_70, // 70
    FIELD_71, // 71
    FIELD_72, // 72
    FIELD_73, // 73: TSH.9 setRemark
    FIELD_74, // 74: TSH.13 Description; TSH.9 setDescription English
    FIELD_75, // 75: TSH.13 Description; TSH.9 setDescription Vietnam
    FIELD_76, // 76
    FIELD_77, // 77
    FIELD_78, // 78: TSH.12 avgPrice; TSH.8 stopPrice
    FIELD_79, // 79
    FIELD_80, // 80: TSH.2 rawTradeCeiling
    FIELD_81, // 81: TSH.2 rawTradeFloor
    FIELD_82, // 82
    FIELD_83, // 83
    FIELD_84, // 84
    FIELD_85, // 85
    FIELD_86, // 86
    FIELD_87, // 87
    FIELD_88, // 88
    FIELD_89, // 89
    FIELD_90, // 90
    TRANSACTION_TIME, // 91: TSH.7 setTransactionDate
    FIELD_92, // 92
    FIELD_93, // 93
    FIELD_94, // 94
    FIELD_95, // 95
    FIELD_96, // 96: TSH.6 ExchgRate; TSH.8 multiplier
    FIELD_97, // 97: TSH.12 ShortSellBuy
    CLIENT_ID, // 98: TMH APClientID
    FIELD_99, // 99: TSH.12 ForceBuy
    FIELD_100, // 100
    FIELD_101, // 101: VU reference
    FIELD_102, // 102
    FIELD_103, // 103
    FIELD_104, // 104
    FIELD_105, // 105
    FIELD_106, // 106
    FIELD_107, // 107: TSH.2 MarketValue; TSH.6 MarketValue; TSH.6 TotalMarketValue
    FIELD_108, // 108: TSH.6 updateCashBalance(record.getDouble(fieldKey)
    FIELD_109, // 109: TSH.12 AvailStockMarginValue; TSH.2 MarginValue; TSH.6 availStockMarginValue
    BUYING_POWER, // 110: TSH.12 BuyingPower; TSH.6 PurchasingPower
    AVAIL_BALANCE, // 111: TSH.12 AvailBalance; TSH.6 AvailCashBalance
    FIELD_112, // 112: TSH.6 CashOnHold
    FIELD_113, // 113
    FIELD_114, // 114
    FIELD_115, // 115: TSH.2 setBoughtQty
    FIELD_116, // 116: TSH.2 setSoldQty
    FIELD_117, // 117: TSH.6 UnclearingCheque
    FIELD_118, // 118: TSH.6 AccruedInterest
    FIELD_119, // 119
    FIELD_120, // 120: TSH.12 MarginLimit
    FIELD_121, // 121
    FIELD_122, // 122
    FIELD_123, // 123: TSH.12 AvailStockMarketValue; TSH.6 AvailStockMarketValue
    FIELD_124, // 124: TSH.2 StockMarketValue
    FIELD_125, // 125: TSH.6 UnsettledCash
    FIELD_126, // 126: TSH.6 BuySellConsideration
    FIELD_127, // 127: TSH.2 setBoardLot
    FIELD_128, // 128: TSH.2 UnsettledBoughtT3
    FIELD_129, // 129: TSH.6 setMultiplier
    FIELD_130, // 130: TSH.2 setTradableQty
    FIELD_131, // 131: TSH.2 UnsettledSoldT3
    FIELD_132, // 132: TSH.6 setMultiplier
    FIELD_133, // 133
    FIELD_134, // 134
    FIELD_135, // 135: TSH.6 TotalCashBal
    BUYING_POWER_CNY, // 136: TSH.12 BuyingPowerCNY
    FIELD_137, // 137: TSH.2 OpenQty
    FIELD_138, // 138
    FIELD_139, // 139
    FIELD_140, // 140
    FIELD_141, // 141
    FIELD_142, // 142: TSH.12 BuyingPowerUSD
    FIELD_143, // 143: TSH.12 BuyingPowerSGD
    FIELD_144, // 144
    WITHDRAW_BALANCE, // 145: TSH.12 WithdrawBalance
    FIELD_146, // 146: TSH.12 AvailStockMarginValue
    FIELD_147, // 147: TSH.2 UnsettledBoughtT1
    FIELD_148, // 148: TSH.2 UnsettledBoughtT2
    FIELD_149, // 149
    FIELD_150, // 150: TSH.2 UnsettledSoldT1
    FIELD_151, // 151: TSH.2 UnsettledSoldT2
    FIELD_152, // 152
    FIELD_153, // 153: TSH.2 HoldForTemp
    FIELD_154, // 154: TSH.2 setSellableQty
    FIELD_155, // 155: TSH.2 HoldForSettle
    FIELD_156, // 156: TSH.2 UnsettledQtyT1
    FIELD_157, // 157: TSH.2 UnsettledQtyT2
    FIELD_158, // 158: TSH.2 OnHandQty
    FIELD_159, // 159: TSH.2 MarginQty
    FIELD_160, // 160: TSH.2 MarginRatio
    MAX_WITHDRAW_BALANCE, // 161: TSH.12 MaxWithdrawBalance
    FIELD_162, // 162: TSH.2 DepositWithdrawal
    FIELD_163, // 163
    FIELD_164, // 164: TSH.6 TotalBoughtConsideration
    FIELD_165, // 165: TSH.6 TotalSoldConsideration
    FIELD_166, // 166: TSH.2 setSectorCode
    FIELD_167, // 167: TSH.2 SettledQty
    FIELD_168, // 168: TSH.2 UnavailQty
    FIELD_169, // 169
    FIELD_170, // 170: TSH.7 Deposit
    FIELD_171, // 171: TSH.7 Withdraw
    FIELD_172, // 172
    FIELD_173, // 173
    FIELD_174, // 174
    FIELD_175, // 175
    FIELD_176, // 176
    FIELD_177, // 177
    FIELD_178, // 178
    FIELD_179, // 179: TSH.2 setOrderTemplateCode
    FIELD_180, // 180
    FIELD_181, // 181
    FIELD_182, // 182: TSH.2 SoldMortgage
    FIELD_183, // 183
    FIELD_184, // 184
    FIELD_185, // 185: TSH.2 setAverageCost
    FIELD_186, // 186: TSH.7 setAlias
    PAYMENT_DATE, // 187: TSH.7 setValueDate
    DEBT_RATIO, // 188: TSH.12 DebtRatio
    FIELD_189, // 189: TSH.12 MortgageSell
    FIELD_190, // 190: TSH.12 ForceSell
    FIELD_191, // 191
    FIELD_192, // 192: TSH.2 AvailMarginQty
    FIELD_193, // 193: TSH.2 AvailStockMarginValue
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
    FIELD_208, // 208: TSH.6 TotalAsset
    FIELD_209, // 209
    FIELD_210, // 210
    EQUITY_RATIO, // 211: TSH.12 EquityRatio
    FIELD_212, // 212: TSH.12 assetDebtRatio
    FIELD_213, // 213: TSH.12 BankWithdrawableBalance
    FIELD_214, // 214
    FIELD_215, // 215: TSH.2 CreditQty
    FIELD_216, // 216: TSH.12 MaxWithdrawBalanceBG
    FIELD_217, // 217: TSH.2 AssetValue
    FIELD_218, // 218: TSH.2 setSecurityType
    FIELD_219, // 219
    FIELD_220, // 220
    FIELD_221, // 221
    FIELD_222, // 222: TSH.12 setName TraditionalChinese; TSH.2 setName TraditionalChinese; TSH.2 if(chineseInfo.names.get TraditionalChinese)
    FIELD_223, // 223
    FIELD_224, // 224: TSH.13 setTradeDate
    FIELD_225, // 225
    FIELD_226, // 226: TSH.13 ValueDate
    FIELD_227, // 227
    FIELD_228, // 228: TSH.13 setAccountId
    FIELD_229, // 229
    FIELD_230, // 230
    FIELD_231, // 231: TSH.2 BonusQty
    FIELD_232, // 232: TSH.13 setBankAccount; TSH.5 setBankName; TSH.7 setBankId
    FIELD_233, // 233
    FIELD_234, // 234: TSH.5 setBankCode
    FIELD_235, // 235: TSH.13 setInstrument; TSH.7 setAccountNo
    FIELD_236, // 236
    FIELD_237, // 237: TSH.8 isHeld
    FIELD_238, // 238
    FIELD_239, // 239: TSH.2 DueSoldQty
    FIELD_240, // 240: TSH.2 DueBoughtQty
    FIELD_241, // 241: TSH.6 ReceivingQty
    FIELD_242, // 242: TSH.6 OnHoldQty
    FIELD_243, // 243: TSH.2 MortgageQty
    FIELD_244, // 244: TSH.2 DueQty
    FIELD_245, // 245
    FIELD_246, // 246
    FIELD_247, // 247: TSH.2 HoldingPct
    FIELD_248, // 248: TSH.2 RightsQty
    FIELD_249, // 249: TSH.2 DepositRights
    FIELD_250, // 250: TSH.2 HoldForTrade
    FIELD_251, // 251: TSH.13 rejectCode
    FIELD_252, // 252
    FIELD_253, // 253: TSH.12 OTPWaitTime
    FIELD_254, // 254
    FIELD_255, // 255
    ORIGINATE, // 256: TSH.12 Origin; TSH.9 Origin
    FIELD_257, // 257: TSH.2 netQty (a futures position)
    FIELD_258, // 258: TSH.2 avgPrice (a futures position)
    FIELD_259, // 259
    STOCK_LNAME, // 260: TSH.2 setName Vietnam
    FIELD_261, // 261: TSH.6 AvailQty
    FIELD_262, // 262: TSH.6 UnrealizedPL; TSH.2 unrealizedPL (a futures position)
    FIELD_263, // 263: TSH.6 UnrealizedPLPct
    FIELD_264, // 264: TSH.6 RealizedPL
    FIELD_265, // 265: TSH.6 Weight
    FIELD_266, // 266: TSH.6 TotalBoughtQty
    FIELD_267, // 267: TSH.6 TotalSoldQty
    FIELD_268, // 268: TSH.6 BoughtFee
    FIELD_269, // 269: TSH.6 SoldFee
    FIELD_270, // 270: TSH.6 CashDividend
    FIELD_271, // 271: TSH.6 AccruedFee
    FIELD_272, // 272: TSH.6 AccruedCost
    FIELD_273, // 273: TSH.6 TotalUnrealizedPL
    FIELD_274, // 274: TSH.6 TotalRealizedPL
    FIELD_275, // 275: TSH.6 TotalPLPct
    FIELD_276, // 276: TSH.9 ExercisableQty
    FIELD_277, // 277: TSH.9 ExercisedQty
    ENTITLEMENT_ID, // 278: TSH.13 EntID
    FIELD_279, // 279
    FIELD_280, // 280
    FIELD_281, // 281: TMH setName English
    FIELD_282, // 282: TMH getString(fk1)
    FIELD_283, // 283: TMH setIdNo
    FIELD_284, // 284: TMH setIdIssuePlace
    FIELD_285, // 285: TMH setIdExpiryDate
    FIELD_286, // 286: TMH getString(fk1)
    FIELD_287, // 287: TMH setNationality
    FIELD_288, // 288: TSH.7 phoneCode
    FIELD_289, // 289: TMH setName TraditionalChinese
    FIELD_290, // 290
    FIELD_291, // 291: TSH.6 setText English; TSH.7 setName English
    FIELD_292, // 292
    FIELD_293, // 293: TSH.6 setText Vietnam; TSH.7 setName Vietnam; TSH.7 setName TraditionalChinese
    FIELD_294, // 294: TSH.7 setZipCode
    FIELD_295, // 295: TSH.7 setBirthday
    CREATE_TIME, // 296: TSH.13 CreatedOn
    FIELD_297, // 297: TSH.12 setLastOtpTime
    FIELD_298, // 298: TSH.12 marginRatioRaw
    FIELD_299, // 299: TSH.9 value
    FIELD_300, // 300: TSH.13 UpdatedBy
    FIELD_301, // 301: TSH.13 UpdatedOn
    FIELD_302, // 302
    FIELD_303, // 303: TSH.7 setRiskType
    FIELD_304, // 304: TSH.12 otpSupportNum
    FIELD_305, // 305: TSH.7 setIdNumber
    FIELD_306, // 306: TSH.7 setIdIssuePlace
    FIELD_307, // 307: TSH.7 setAddress1; TMH setAddress1
    FIELD_308, // 308: TSH.7 setAddress2; TMH setAddress2
    FIELD_309, // 309: TSH.7 setAddress3; TMH setAddress3
    FIELD_310, // 310: TSH.7 setAddress4; TMH setAddress4
    FIELD_311, // 311: TSH.7 setIdExpiryDate
    FIELD_312, // 312: TSH.7 setSex
    FIELD_313, // 313: TSH.7 Occupation
    FIELD_314, // 314: TSH.7 officeAddress1
    FIELD_315, // 315: TSH.7 officeAddress2
    FIELD_316, // 316: TSH.7 officeAddress3
    FIELD_317, // 317: TSH.7 officeAddress4
    FIELD_318, // 318: TSH.7 nationality
    FIELD_319, // 319
    FIELD_320, // 320: TSH.7 setIssueRefNo
    STOCK_NAME_ENG, // 321: TSH.13 setName English; TSH.7 Remark; TSH.7 setDescription English; TSH.9 Description
    FIELD_322, // 322
    FIELD_323, // 323: TSH.12 ExtraCredit
    FIELD_324, // 324: TSH.3 has(key)
    FIELD_325, // 325
    FIELD_326, // 326: TSH.13 CreatedBy
    FIELD_327, // 327
    FIELD_328, // 328
    FIELD_329, // 329
    FIELD_330, // 330: TSH.12 IsNeedOTP
    FIELD_331, // 331: TSH.12 IsNeedOTP
    OTP_CHG_PWD_FLAG, // 332: TSH.12 needOtpChgPwd
    FIELD_333, // 333: TSH.12 setOtpServerUrl; TSH.7 setAgentCode
    FIELD_334, // 334
    FIELD_335, // 335: TSH.12 Comment
    FIELD_336, // 336
    FIELD_337, // 337: TSH.9 DateTo
    FIELD_338, // 338: TSH.9 DateFrom
    FIELD_339, // 339
    FIELD_340, // 340
    FIELD_341, // 341
    FIELD_342, // 342
    FIELD_343, // 343: TSH.2 LoanRatio
    FIELD_344, // 344: TSH.12 RemainMarginLimit
    FIELD_345, // 345: TSH.12 RemainCreditLimit
    FIELD_346, // 346
    FIELD_347, // 347
    FIELD_348, // 348: TSH.12 setDoneQty
    FIELD_349, // 349
    FIELD_350, // 350
    FIELD_351, // 351
    FIELD_352, // 352: TSH.3 brokerTitle
    FIELD_353, // 353
    FIELD_354, // 354: TSH.3 brokerMessage
    FIELD_355, // 355
    FIELD_356, // 356
    FIELD_357, // 357
    FIELD_358, // 358
    FIELD_359, // 359
    FIELD_360, // 360
    FIELD_361, // 361
    FIELD_362, // 362
    FIELD_363, // 363: TSH.12 getString(position)
    FIELD_364, // 364
    FIELD_365, // 365
    FIELD_366, // 366
    FIELD_367, // 367
    FIELD_368, // 368
    FIELD_369, // 369
    FIELD_370, // 370
    FIELD_371, // 371
    FIELD_372, // 372: TSH.9 setUpdateTime
    FIELD_373, // 373
    FIELD_374, // 374
    FIELD_375, // 375
    FIELD_376, // 376
    FIELD_377, // 377
    FIELD_378, // 378
    FIELD_379, // 379
    FIELD_380, // 380: TSH.12 setRate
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
    FIELD_392, // 392: TSH.12 setStopPtTime
    FIELD_393, // 393
    FIELD_394, // 394
    FIELD_395, // 395
    FIELD_396, // 396: TSH.13 LinkupID
    FIELD_397, // 397
    FIELD_398, // 398: TSH.13 Amount
    FIELD_399, // 399
    FIELD_400, // 400
    FIELD_401, // 401: TSH.12 EquityBalance
    FIELD_402, // 402: TSH.12 InitialMarginRequirement
    FIELD_403, // 403
    FIELD_404, // 404: TSH.12 MarginCallAmount
    CUSTOMER_ID, // 405: TSH.7 CustomerID
    FIELD_406, // 406: TSH.12 minCommission; TSH.8 price
    FIELD_407, // 407: TSH.2 setBuyValue
    FIELD_408, // 408: TSH.2 setSellValue
    FIELD_409, // 409
    FIELD_410, // 410
    FIELD_411, // 411
    FIELD_412, // 412
    FIELD_413, // 413
    FIELD_414, // 414: TSH.5 watchlist field (CLIENT_WATCHL
    STATEMENT_PRODUCT_CODE, // 415: TSH.13 setOrderType; TSH.7 TrType
    FIELD_416, // 416: TSH.13 getString(fieldKey)
    FIELD_417, // 417
    FIELD_418, // 418: TSH.12 MaxDailyTranAmt
    FIELD_419, // 419: TSH.12 MinDailyTranAmt
    FIELD_420, // 420: TSH.12 UsedDailyTranAmt
    FIELD_421, // 421
    FIELD_422, // 422
    FIELD_423, // 423: TSH.5 setBranchId
    FIELD_424, // 424
    FIELD_425, // 425
    FIELD_426, // 426
    FIELD_427, // 427: TSH.5 setAccountNumber
    FIELD_428, // 428
    FIELD_429, // 429: TSH.3 primaryOptionDisabled
    FIELD_430, // 430
    FIELD_431, // 431: TSH.3 secondaryOptionDisabled
    FIELD_432, // 432: TSH.13 setRemark
    FIELD_433, // 433
    FIELD_434, // 434
    FIELD_435, // 435
    FIELD_436, // 436
    FIELD_437, // 437
    FIELD_438, // 438: TSH.12 Equity
    MMR1, // 439: TSH.12 MMR
    FIELD_440, // 440
    FIELD_441, // 441: TSH.12 ExcessEquity
    FIELD_442, // 442
    FIELD_443, // 443: TSH.2 SellUnMatch
    MAX_WITHDRAW_AMT, // 444: TSH.12 MaxWithdrawableAmt
    FIELD_445, // 445
    FIELD_446, // 446: TSH.12 marginRatioHsc
    FIELD_447, // 447: TSH.6 StartingDate
    FIELD_448, // 448: TSH.3 setAccountType
    FIELD_449, // 449: TSH.6 AvailStockMarginValueDelay
    FIELD_450, // 450
    FIELD_451, // 451: TSH.12 ExtraCredit
    FIELD_452, // 452: TSH.12 RemainCreditLimit
    FIELD_453, // 453
    FIELD_454, // 454
    FIELD_455, // 455: TSH.12 RemainMarginLimit
    QUANTITY, // 456: TSH.13 Qty; TSH.9 quantity
    FIELD_457, // 457
    FIELD_458, // 458
    FIELD_459, // 459: TSH.13 ExerciseQty
    FIELD_460, // 460: TSH.13 SubscriptionAmt
    FIELD_461, // 461: TSH.13 BankID
    STOCK_NAME_VNM, // 462: TSH.13 setName TraditionalChinese; TSH.7 setDescription TraditionalChinese; TSH.9 Description
    SECURITY_TYPE, // 463: TSH.13 LkTypeRaw; TSH.7 LkType
    FIELD_464, // 464: TSH.6 TotalPL
    FIELD_465, // 465: TSH.6 getString(fieldKey)
    FIELD_466, // 466: TSH.9 RateFrom
    FIELD_467, // 467: TSH.9 RateTo
    FIELD_468, // 468
    FIELD_469, // 469: TSH.12 RemainMarginLimit
    FIELD_470, // 470: TSH.12 RemainCreditLimit
    FIELD_471, // 471
    FIELD_472, // 472
    SETTLE_LOCATION_ID, // 473: TSH.13 SettleLocateID
    FIELD_474, // 474: TSH.13 TransLocateID
    FIELD_475, // 475
    FIELD_476, // 476: TSH.12 EstCIAAmt
    FIELD_477, // 477: TSH.12 EstCIAFee
    FIELD_478, // 478
    FIELD_479, // 479: TSH.13 DetailCreatedOn
    FIELD_480, // 480: TSH.13 DetailUpdatedOn
    FIELD_481, // 481: TSH.12 maxApprovalLevel
    FIELD_482, // 482: TSH.3 setAccountType
    FIELD_483, // 483: TSH.6 AvailBalance
    FIELD_484, // 484: TSH minFee
    FIELD_485, // 485: TSH maxFee
    FIELD_486, // 486: TSH.3 configValue
    FIELD_487, // 487: TSH.3 setPrimaryLocations
    FIELD_488, // 488: TSH.3 setSecondaryLocations
    FIELD_489, // 489: TSH.3 getString(key)
    FIELD_490, // 490: TSH.6 TotalPL
    FIELD_491, // 491: TSH.12 setReplyText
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
