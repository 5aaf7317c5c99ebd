package app.trading;

import java.util.ArrayList;
import java.util.Date;

import context.AppContext;

import event.AccountEvent;
import event.AccountSummaryEvent;

import lang.Language;

import message.AccountMessage;
import message.HoldingMessage;
import message.MarginMessage;

import model.PortfolioSummary;
import model.StockData;

import protocol.FieldKey;
import protocol.G2Record;
import protocol.G2RecordList;
import protocol.RecordType;
import protocol.ResponseMessage;

import types.AccountType;
import types.QuoteField;

import util.StringUtils;

// Turns incoming account, holding, margin and cash records into updates for the local models.
public final class TradeSyncHandler extends BaseHandler {

	public final int index;
	public final AppContext appContext = (AppContext) AppContext.instance;

	/**
	 * Applies an auto portfolio response to the account summary, the holdings and the last query time,
	 * then posts an account message.
	 */
	public final void onAccountUpdate(ResponseMessage message, AccountEvent event) {
		// With the parameter typed as AccountEvent, the instanceof test is false only for null, so
		// this returns when either argument is null and no message is posted.
		if (message == null || event instanceof AccountEvent == false) {
			return;
		}
		
		String code;
		Date date;
		double d;
		long longValue;

		if (message.success) { // 回應成功
			// An empty account number skips both the summary and the holdings, but the last query
			// time is still updated and the account message is still posted below.
			if (!StringUtils.isEmpty(event.accountNo)) {
				var g2Record = message.getRecord(RecordType.DEFAULT);
				if (g2Record != null) {
					code = event.accountNo;
					if (!StringUtils.isEmpty(code)) {
						// Any existing detail for this account is dropped under the map's lock,
						// and the removal callback runs before the entry leaves the map.
						synchronized (this.clientData.accountDetails) {
							if (this.clientData.accountDetails.size() > 0) {
								if (StringUtils.isEmpty(code)) {
									this.clientData.onAccountDetailRemoved(null);
									this.clientData.accountDetails.clear();
								} else if (this.clientData.accountDetails.containsKey(code)) {
									this.clientData.onAccountDetailRemoved(code);
									this.clientData.accountDetails.remove(code);
								}
							}
						}

						// A fresh summary is filled and then stored under the account, so fields
						// absent from the record keep the new object's initial values rather than
						// earlier ones.
						var ps = new PortfolioSummary(code);
						for (var fieldKey : g2Record.fields.keySet()) {
							if (fieldKey == FieldKey.None) {
								continue;
							}
							// the cases are FieldKey ordinals
							switch (fieldKey.ordinal()) {
								// These numbers are matched against FieldKey ordinals, so
								// inserting or reordering constants in FieldKey silently changes
								// which field lands in which case; the same holds for every
								// ordinal switch in this class.
								case 447:
									date = g2Record.getDate(fieldKey, "yyyyMMdd", serverConfig.timeZone);
									if (ps.startingDate.equals(date) == false) {
										ps.startingDate.setTime(date.getTime());
										ps.fireChanged(QuoteField.StartingDate);
									}
									break;
								case 272:
									d = g2Record.getDouble(fieldKey);
									// Each field is assigned and announced only when it differs;
									// since NaN never equals itself, a NaN value is reassigned and
									// fires a change on every response.
									if (ps.accruedCost != d) {
										ps.accruedCost = d;
										ps.fireChanged(QuoteField.AccruedCost);
									}
									break;
								case 271:
									d = g2Record.getDouble(fieldKey);
									if (ps.accruedFee != d) {
										ps.accruedFee = d;
										ps.fireChanged(QuoteField.AccruedFee);
									}
									break;
								case 208:
									d = g2Record.getDouble(fieldKey);
									if (ps.totalAsset != d) {
										ps.totalAsset = d;
										ps.fireChanged(QuoteField.TotalAsset);
									}
									break;
								case 135:
									d = g2Record.getDouble(fieldKey);
									if (ps.totalCashBal != d) {
										ps.totalCashBal = d;
										ps.fireChanged(QuoteField.TotalCashBal);
									}
									break;
								case 107:
									d = g2Record.getDouble(fieldKey);
									if (ps.totalMarketValue != d) {
										ps.totalMarketValue = d;
										ps.fireChanged(QuoteField.TotalMarketValue);
									}
									break;
								case 273:
									d = g2Record.getDouble(fieldKey);
									if (ps.totalUnrealizedPL != d) {
										ps.totalUnrealizedPL = d;
										ps.fireChanged(QuoteField.TotalUnrealizedPL);
									}
									break;
								case 274:
									d = g2Record.getDouble(fieldKey);
									if (ps.totalRealizedPL != d) {
										ps.totalRealizedPL = d;
										ps.fireChanged(QuoteField.TotalRealizedPL);
									}
									break;
								case 464:
									d = g2Record.getDouble(fieldKey);
									if (ps.totalPL != d) {
										ps.totalPL = d;
										ps.fireChanged(QuoteField.TotalPL);
									}
									break;
								case 275:
									// The rate is scaled by 100 here, so 0.125 is stored as 12.5;
									// the holding rates at 263 and 265 pass true and are not
									// scaled.
									d = g2Record.getRate(fieldKey, 0, false);
									d *= 100;
									if (ps.totalPLPct != d) {
										ps.totalPLPct = d;
										ps.fireChanged(QuoteField.TotalPLPct);
									}
									break;
								default:
									break;
							}
						}
						this.clientData.putPortfolioSummary(code, ps);
					}
				}

				// The list is stored even when no valid holdings arrive, so an account's previous
				// holdings are replaced by an empty list.
				final ArrayList<StockData> stockList = new ArrayList<>();
				final var portfolioList = message.getRecordLists(RecordType.AUTO_PORTFOLIO);
				if (portfolioList.size() > 0) {
					for (G2RecordList g2RecordList : portfolioList) {
						// Null or invalid lists are skipped without stopping the others.
						if (g2RecordList == null || g2RecordList.isValid() == false) {
							continue;
						}
						for (G2Record record : g2RecordList.records) {
							final var stockCode = record.getString(FieldKey.STOCK_CODE);
							// The exchange code becomes empty when absent, while a record without
							// a stock code is skipped entirely.
							final var exchangeCode = emptyIfNull(record.getString(FieldKey.EXCHANGE_ID));
							if (StringUtils.isEmpty(stockCode)) {
								continue;
							}
							final var stockData = new StockData(event.accountNo, stockCode, exchangeCode);
							for (var fieldKey : record.fields.keySet()) {
								if (fieldKey == FieldKey.None) {
									continue;
								}
								// the cases are FieldKey ordinals
								switch (fieldKey.ordinal()) {
									case 11:
										// The multiplier is reset to 1 before quantity, currency
										// cost and cost are set, so their update calls always work
										// with a multiplier of 1.
										stockData.setMultiplier(1);
										d = record.getDouble(fieldKey);
										if (stockData.quantity != d) {
											stockData.quantity = d;
											stockData.updateQuantity();
										}
										break;
									case 132:
										stockData.setMultiplier(1);
										d = record.getDouble(fieldKey);
										if (stockData.currencyCost != d) {
											stockData.currencyCost = d;
											stockData.updateCurrencyCost();
										}
										break;
									case 129:
										stockData.setMultiplier(1);
										d = record.getDouble(fieldKey);
										if (stockData.cost != d) {
											stockData.cost = d;
											stockData.updateCost();
										}
										break;
									case 42: // 市場別
										var exchange = exchangeToId(record.getString(fieldKey));
										if (stockData.exchange != exchange) {
											stockData.exchange = exchange;
											stockData.fireChanged(QuoteField.Exchange);
										}										
										break;
									case 107:
										d = record.getDouble(fieldKey);
										if (stockData.marketValue != d) {
											stockData.marketValue = d;
											stockData.fireChanged(QuoteField.MarketValue);
										}
										break;
									case 263:
										d = record.getRate(fieldKey, 0, true);
										if (stockData.unrealizedPLPct != d) {
											stockData.unrealizedPLPct = d;
											stockData.fireChanged(QuoteField.UnrealizedPLPct);
										}
										break;
									case 465: // 漲跌
										var priceChgFlag = record.getString(fieldKey);
										// U maps to 1 and D to -1. N, any other code, or an empty
										// value leaves 0.
										var chgFlag = 0;
										if (StringUtils.isEmpty(priceChgFlag) == false) {
											switch (priceChgFlag) {
												case "U": // 上漲
													chgFlag = 1;
													break;
												case "D":
													chgFlag = -1;
													break;
												case "N":
													break;
											}
										}
										if (stockData.priceChgFlag != chgFlag) {
											stockData.priceChgFlag = (short) chgFlag;
											stockData.fireChanged(QuoteField.PriceChgFlag);
										}
										break;
									case 164:
										d = record.getDouble(fieldKey);
										if (stockData.totalBoughtConsideration != d) {
											stockData.totalBoughtConsideration = d;
											stockData.fireChanged(QuoteField.TotalBoughtConsideration);
										}
										break;									
									case 165:
										d = record.getDouble(fieldKey);
										if (stockData.totalSoldConsideration != d) {
											stockData.totalSoldConsideration = d;
											stockData.fireChanged(QuoteField.TotalSoldConsideration);
										}
										break;																		
									case 242:
										// Long.MIN_VALUE is the value used when the field cannot
										// be read, and it is stored as is.
										var longStatus = record.getLong(fieldKey, Long.MIN_VALUE);
										if (stockData.onHoldQty != longStatus) {
											stockData.onHoldQty = longStatus;
											stockData.fireChanged(QuoteField.OnHoldQty);
										}
										break;
									case 241:
										longStatus = record.getLong(fieldKey, Long.MIN_VALUE);
										if (stockData.receivingQty != longStatus) {
											stockData.receivingQty = longStatus;
											stockData.fireChanged(QuoteField.ReceivingQty);
										}
										break;									
									case 266:
										longValue = record.getLong(fieldKey, Long.MIN_VALUE);
										if (stockData.totalBoughtQty != longValue) {
											stockData.totalBoughtQty = longValue;
											stockData.fireChanged(QuoteField.TotalBoughtQty);
										}									
										break;
									case 267:
										longValue = record.getLong(fieldKey, Long.MIN_VALUE);
										if (stockData.totalSoldQty != longValue) {
											stockData.totalSoldQty = longValue;
											stockData.fireChanged(QuoteField.TotalSoldQty);
										}									
										break;									
									case 261:
										longValue = record.getLong(fieldKey, Long.MIN_VALUE);
										if (stockData.availQty != longValue) {
											stockData.availQty = longValue;
											stockData.fireChanged(QuoteField.AvailQty);
										}									
										break;
									case 268:
										d = record.getDouble(fieldKey);
										if (stockData.boughtFee != d) {
											stockData.boughtFee = d;
											stockData.fireChanged(QuoteField.BoughtFee);
										}									
										break;
									case 269:
										d = record.getDouble(fieldKey);
										if (stockData.soldFee != d) {
											stockData.soldFee = d;
											stockData.fireChanged(QuoteField.SoldFee);
										}									
										break;
									case 262:
										d = record.getDouble(fieldKey);
										if (stockData.unrealizedPL != d) {
											stockData.unrealizedPL = d;
											stockData.fireChanged(QuoteField.UnrealizedPL);
										}									
										break;
									case 264:
										d = record.getDouble(fieldKey);
										if (stockData.realizedPL != d) {
											stockData.realizedPL = d;
											stockData.fireChanged(QuoteField.RealizedPL);
										}									
										break;
									case 265:
										d = record.getRate(fieldKey, 0, true);
										if (stockData.weight != d) {
											stockData.weight = d;
											stockData.fireChanged(QuoteField.Weight);
										}									
										break;
									case 270:
										d = record.getDouble(fieldKey);
										if (stockData.cashDividend != d) {
											stockData.cashDividend = d;
											stockData.fireChanged(QuoteField.CashDividend);
										}									
										break;
									default:
										break;
								}
							}
							stockList.add(stockData);
						}
					}
				}
				this.clientData.putStockList(event.accountNo, stockList);
			}
		}

		// On success the last query time becomes now; on failure it is reset to the empty date. A
		// change is fired only when the stored time differs.
		var lastQueryDate = message.success ? StringUtils.now() : StringUtils.emptyDate();
		var lastQuery = this.clientData.lastQueryAutoPortfolio;
		if (lastQuery.equals(lastQueryDate) == false) {
			lastQuery.setTime(lastQueryDate.getTime());
			this.clientData.fireChanged(QuoteField.LastQueryAutoPortfolio);
		}

		// 通知他人訊息
		var accountMsg = new AccountMessage(event.type, message.requestId, message.success);
		// The account message is posted whether or not the response succeeded.
		accountMsg.userId = event.userId;
		accountMsg.sessionId = event.sessionId;
		accountMsg.platform = event.platform;
		accountMsg.returnCode = message.returnCode;
		accountMsg.returnMessage = message.returnMessage;
		accountMsg.responseTime = message.getResponseTime();
		accountMsg.queryDate = message.success ? message.getQueryDate(serverConfig.timeZone) : StringUtils.emptyDate();
		accountMsg.accountNo = event.accountNo;
		this.appContext.messageBus.post(accountMsg);
	}

	
	/**
	 * Builds and posts a margin message from the response.
	 */
	public final void sendMarginInfo(ResponseMessage message, AccountEvent event) {
		// Unlike the other handlers, this checks event for null directly; the effect is the same.
		if (message == null || event == null) {
			return;
		}

		var marginMsg = new MarginMessage(event.type, message.requestId, message.success);
		marginMsg.userId = event.userId;
		marginMsg.sessionId = event.sessionId;
		marginMsg.platform = event.platform;
		marginMsg.returnCode = message.returnCode;
		marginMsg.returnMessage = message.returnMessage;
		marginMsg.responseTime = message.getResponseTime();
		var code = marginMsg.accountNo = event.accountNo;
		if (event instanceof AccountSummaryEvent) {
			marginMsg.category = ((AccountSummaryEvent) event).category;
		}

		// 處理回應
		if (message.success && !StringUtils.isEmpty(code)) {
			var g2Record = message.getRecord(RecordType.DEFAULT);
			if (g2Record != null) {
				var marginInfo = this.clientData.getMarginInfo(event.accountNo, true); // 取得此帳號保證金
				for (var fieldKey : g2Record.fields.keySet()) {
					// Without margin info for the account every field here is skipped, but the
					// values read below are still copied into the message.
					if (marginInfo == null || fieldKey == FieldKey.None) {
						continue;
					}
					// the cases are FieldKey ordinals
					switch (fieldKey.ordinal()) {
						case 291:
							marginInfo.setText(Language.English, g2Record.getText(fieldKey));
							break;
						case 293:
							marginInfo.setText(Language.Vietnam, g2Record.getText(fieldKey));
							break;
					}
				}

				var d1 = g2Record.getString(FieldKey.DEBT_RATIO);
				var d2 = g2Record.getString(FieldKey.DEBT_RATIO_2);
				// DEBT_RATIO_2 wins whenever it is non-empty; otherwise DEBT_RATIO is used as it
				// comes, empty or not.
				marginMsg.debtRatio = !StringUtils.isEmpty(d2) ? d2 : d1;

				g2Record.getString(FieldKey.FW_MMR1);
				g2Record.getString(FieldKey.EQUITY_RATIO);
				g2Record.getString(FieldKey.EQUITY_RATIO_2);
				marginMsg.mmr = g2Record.getString(FieldKey.MMR1);
				marginMsg.fwEe = g2Record.getDouble(FieldKey.FW_EE);

				marginMsg.buyingPower = g2Record.getDouble(FieldKey.BUYING_POWER);
				marginMsg.buyingPowerCny = g2Record.getDouble(FieldKey.BUYING_POWER_CNY);
				marginMsg.availBalance = g2Record.getDouble(FieldKey.AVAIL_BALANCE);
				marginMsg.maxWithdrawBalance = g2Record.getDouble(FieldKey.MAX_WITHDRAW_BALANCE);
				g2Record.getDouble(FieldKey.MAX_WITHDRAW_AMT);
				g2Record.getDouble(FieldKey.WITHDRAW_BALANCE);
				// Long.MIN_VALUE is what the message carries when the order quantity cannot be
				// read.
				marginMsg.orderQty = g2Record.getLong(FieldKey.ORDER_QTY, Long.MIN_VALUE);
			}
		}
		// The margin message is posted even on failure or an empty account number, with only the
		// response header fields filled in.
		this.appContext.messageBus.post(marginMsg);
	}
	

	/**
	 * Builds and posts a holding message from the response.
	 */
	public final void sendSecurityInfo(ResponseMessage message, AccountEvent event) {
		if (message == null || event instanceof AccountEvent == false) {
			return;
		}

		// 訊息
		var holdingMessage = new HoldingMessage(event.type, message.requestId, message.success);
		holdingMessage.userId = event.userId;
		holdingMessage.sessionId = event.sessionId;
		holdingMessage.platform = event.platform;
		holdingMessage.returnCode = message.returnCode;
		holdingMessage.returnMessage = message.returnMessage;
		holdingMessage.responseTime = message.getResponseTime();
		holdingMessage.accountNo = event.accountNo;
		holdingMessage.stockCode = event.stockCode;
		holdingMessage.exchangeId = event.exchangeId;
		if (message.success) {
			// The query date is set only on success; on failure the message keeps its own default.
			holdingMessage.queryDate = message.getQueryTime(serverConfig.timeZone);
		}

		// 傳遞
		this.appContext.messageBus.post(holdingMessage);
	}

	
	/**
	 * Applies a cash holding response to the equity account and its currencies, then posts an account message.
	 */
	public final void sendCashHolding(ResponseMessage message, AccountEvent event) {		
		if (message == null || event instanceof AccountEvent == false) {
			return;
		}

		if (message.success && !StringUtils.isEmpty(event.accountNo)) {
			// 更新 AccountInfo - AccountCash
			var account = this.clientData.getAccountInfo(AccountType.Equity, event.accountNo, true);

			// 基準幣別
			var baseCcy = account.baseCurrency;
			// The equity account's base currency is always forced to HKD, and a change fires only
			// when it differs.
			if (baseCcy == null || baseCcy.equals("HKD") == false) {
				account.baseCurrency = "HKD";
				account.fireChanged(QuoteField.Currency);
			}

			// 資金
			var g2Record = message.getRecord(RecordType.DEFAULT);
			if (g2Record != null) {
				for (var fieldKey : g2Record.fields.keySet()) {
					applyAccountField(g2Record, fieldKey, account);
				}
			}

			// 幣別
			var g2RecordList = message.getRecordList(RecordType.CASH_HOLDING);
			var currencyList = new ArrayList<String>();
			if (g2RecordList != null) {
				for (var record : g2RecordList.records) {
					var currencyCode = record.getString(FieldKey.CURRENCY);
					if (StringUtils.isEmpty(currencyCode)) {
						continue;
					}
					// Fields of the VND record are applied both to the VND currency entry and,
					// further down, to the account itself.
					var isVND = currencyCode.equals("VND");
					var accountContext = account.getCurrencyCash(currencyCode, true);
					for (var fieldKey : record.fields.keySet()) {
						if (accountContext != null && fieldKey != FieldKey.None) {
							double d;
							// the cases are FieldKey ordinals
							switch (fieldKey.ordinal()) {
								case 112:
									// The sign is flipped on storage: 500 from the server is kept
									// as -500.
									d = record.getDouble(fieldKey) * -1;
									if (accountContext.cashOnHold != d) {
										accountContext.cashOnHold = d;
										accountContext.fireChanged(QuoteField.CashOnHold);
									}
									break;
								case 108:
									// The cash balance is handed to updateCashBalance rather than
									// compared and fired here.
									accountContext.updateCashBalance(record.getDouble(fieldKey));
									break;
							}
							// This second switch sees the same key as the first; their cases don't
							// overlap, so each key hits at most one of them.
							switch (fieldKey.ordinal()) {
								case 483:
									d = record.getDouble(fieldKey);
									if (accountContext.availBalance != d) {
										accountContext.availBalance = d;
										accountContext.fireChanged(QuoteField.AvailBalance);
									}
									break;
								case 490:
									d = record.getDouble(fieldKey);
									if (accountContext.totalPL != d) {
										accountContext.totalPL = d;
										accountContext.fireChanged(QuoteField.TotalPL);
									}
									break;
								case 111:
									d = record.getDouble(fieldKey);
									if (accountContext.availCashBalance != d) {
										accountContext.availCashBalance = d;
										accountContext.fireChanged(QuoteField.AvailCashBalance);
									}
									break;
								case 123:
									d = record.getDouble(fieldKey);
									if (accountContext.availStockMarketValue != d) {
										accountContext.availStockMarketValue = d;
										accountContext.fireChanged(QuoteField.AvailStockMarketValue);
									}
									break;
								case 449:
									d = record.getDouble(fieldKey);
									if (accountContext.availStockMarginValueDelay != d) {
										accountContext.availStockMarginValueDelay = d;
										accountContext.fireChanged(QuoteField.AvailStockMarginValueDelay);
									}
									break;
								case 96: // 匯率
									d = record.getDouble(fieldKey);
									if (accountContext.exchgRate != d) {
										accountContext.exchgRate = d;
										accountContext.fireChanged(QuoteField.ExchgRate);
									}
									break;
								case 126:
									d = record.getDouble(fieldKey);
									if (accountContext.buySellConsideration != d) {
										accountContext.buySellConsideration = d;
										accountContext.fireChanged(QuoteField.BuySellConsideration);
									}
									break;
								case 109:
									d = record.getDouble(fieldKey);
									if (accountContext.availStockMarginValue != d) {
										accountContext.availStockMarginValue = d;
										if (!Double.isNaN(accountContext.availStockMarginValue)) {
											Math.abs(accountContext.availStockMarginValue);
										}
										accountContext.fireChanged(QuoteField.AvailStockMarginValue);
									}
									break;
								case 110:
									d = record.getDouble(fieldKey);
									if (accountContext.purchasingPower != d) {
										accountContext.purchasingPower = d;
										accountContext.fireChanged(QuoteField.PurchasingPower);
									}
									break;
								case 118:
									d = record.getDouble(fieldKey);
									if (accountContext.accruedInterest != d) {
										accountContext.accruedInterest = d;
										accountContext.fireChanged(QuoteField.AccruedInterest);
									}
									break;
								case 125:
									d = record.getDouble(fieldKey);
									if (accountContext.unsettledCash != d) {
										accountContext.unsettledCash = d;
										accountContext.fireChanged(QuoteField.UnsettledCash);
									}
									break;
								case 117:
									d = record.getDouble(fieldKey);
									if (accountContext.unclearingCheque != d) {
										accountContext.unclearingCheque = d;
										accountContext.fireChanged(QuoteField.UnclearingCheque);
									}
									break;
							} // end of switch
						}
						if (isVND) {
							applyAccountField(record, fieldKey, account);
						}
					} // end of for-loop
					// Every non-empty currency code is listed in record order, repeats included,
					// even if its cash entry could not be obtained.
					currencyList.add(currencyCode);
				} // end of for-loop
			}
			// The list is replaced on every successful response, and it is empty when no cash
			// holding list arrived.
			account.setCurrencies(currencyList);

			// 主幣別（包含性檢查）
			if (!account.currencies.contains(account.baseCurrency)) {
				var currencyCode = account.baseCurrency;
				boolean added;
				synchronized (account.currencies) {
					account.currencies.size();
					// The check is repeated under the lock, so the base currency is not added
					// twice.
					if (!StringUtils.isEmpty(currencyCode) && !account.currencies.contains(currencyCode)) {
						account.currencies.add(currencyCode);
						added = true;
					} else {
						added = false;
					}
				}
				// The change is fired after the lock is released.
				if (added) {
					account.fireChanged(QuoteField.CurrencyList);
				}
			}
		}

		// 訊息
		var accountMessage = new AccountMessage(event.type, message.requestId, message.success);
		accountMessage.userId = event.userId;
		accountMessage.sessionId = event.sessionId;
		accountMessage.platform = event.platform;
		accountMessage.returnCode = message.returnCode;
		accountMessage.returnMessage = message.returnMessage;
		accountMessage.responseTime = message.getResponseTime();
		accountMessage.accountNo = event.accountNo;
		// This query date comes from the SI_G2Trade server info, not from the response as in
		// onAccountUpdate; on failure it is the empty date.
		accountMessage.queryDate = (message.success) ? serverConfig.getServerInfo("SI_G2Trade").serverDate : StringUtils.emptyDate();
		this.appContext.messageBus.post(accountMessage);
	}

	
}
