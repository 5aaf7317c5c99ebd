/*
 * Shows a paged strip of menu buttons, one per QuoteAction, each with an icon and a title, and
 * reports taps to a MenuCallback and a MenuListener. Callers pass the wanted actions to setMenus,
 * which copies them into requestedItems and then visibleItems and calls repopulate. repopulate
 * defers work through UiUtils.post, creates any missing buttons, then places them on pages,
 * refreshes texts and font size, and sizes them to the view width. The page indicator follows the
 * pager through a page callback that keeps currentPage current. Both item lists are locked when
 * read or written, with requestedItems always taken before visibleItems.
 */
package com.taltelin.mobilecore.tcuicomponent;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import app.format.UiUtils;
import app.format.ViewUtils;
import app.pager.PageAdapter;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;

import ui.resources.ColorRes;
import ui.resources.DimenRes;
import ui.resources.DrawableIds;
import ui.resources.LayoutRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;

import util.StringUtils;

import panels.PayeePanel;

import java.util.ArrayList;
import java.util.Hashtable;

import l3.BaseView;
import base.MenuListener;

import lang.Language;

import types.QuoteAction;
import types.Theme;

import app.paging.PageChangeListener;

import compat.DrawableLoader;

import menu.MenuCallback;

public class UCMenuView extends BaseView {
	
	public static final int DEFAULT_VALUE = 0;
	
	/**
	 * Cache of created buttons keyed by action. repopulate builds a button only for an action
	 * missing here, so later setMenus calls reuse existing buttons.
	 */
	public final Hashtable<QuoteAction, Button> buttons = new Hashtable<QuoteAction, Button>();
	
	public final ArrayList<QuoteAction> menuItems = new ArrayList<QuoteAction>();
	/**
	 * Copy of the list last given to setMenus, guarded by its own monitor.
	 */
	public final ArrayList<QuoteAction> requestedItems = new ArrayList<QuoteAction>();
	/**
	 * Actions that are actually laid out and iterated by every refresh method. syncVisibleItems
	 * rebuilds it from requestedItems.
	 */
	public final ArrayList<QuoteAction> visibleItems = new ArrayList<QuoteAction>();
	public MenuListener listener;
	public QuoteAction menuType = QuoteAction.None;
	/**
	 * Index of the selected pager page, written by the page callback and read when the indicator
	 * is updated.
	 */
	public int currentPage = 0;
	/**
	 * Holds the pager, indicator, separator and page callback that init looks up and creates.
	 */
	public final PayeePanel views = new PayeePanel(0, 0);
	public MenuCallback callback = null;

	public boolean blackWhite = true;
    
    public boolean pageIndicatorEnabled = true;
	
	/**
	 * Sets the indicator's visibility, page count and selected dot from the panel's current state.
	 * It does nothing if the layout has no indicator view.
	 */
	public static void updatePageIndicator(UCMenuView panel, boolean hide) {
		if (panel.views.indicator != null) {
			((CustPageIndicator) panel.views.indicator).setVisibility(hide ? View.GONE : View.VISIBLE);
			((CustPageIndicator) panel.views.indicator).setItemCount(panel.getTotalPage());
			((CustPageIndicator) panel.views.indicator).setItemSelected(panel.currentPage);
		}
	}
	
	public int itemsPerPage = 4;

    /**
     * Ceiling of visibleItems.size() / itemsPerPage, with a floor of one page. For example, 9
     * items at 4 per page gives (9 - 1) / 4 + 1 = 3. With no items, Java's truncating division
     * gives (-1) / 4 = 0, so the result is still 1.
     */
    private int getTotalPage() {
    	int pages = (visibleItems.size() - 1) / itemsPerPage + 1;
    	return pages;
    }
    
    @Override
    public final void onAttachedToWindow() {
    	super.onAttachedToWindow();
	}


	public UCMenuView(Activity activity) {
        super(activity);
        init(activity);
    }

    public UCMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

	@Override
	public final void finalize() throws Throwable {
		super.finalize();
		
		if (views.pager != null) {
			((ViewPager2) views.pager).e((PageChangeListener) views.pageCallback);
			views.pageCallback = null;
		}		
	}
    
    /**
     * Compact views show 4 buttons per page. Others use 100, which in practice puts all buttons on
     * one page. The layout is inflated into this view, which is why the child lookups below search
     * the inflated tree.
     */
    public final void init(Context context) {
    	itemsPerPage = (isCompact ? 4 : 100);
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(LayoutRes.uc_menu_view, this, true);
        
        views.pager = (ViewPager2) view.findViewById(ViewIds.viewScroll);
        views.indicator = (CustPageIndicator) view.findViewById(ViewIds.viewIndicator);
        views.separator = view.findViewById(ViewIds.viewSep);

		// Guarded so the callback is created only once, even if init runs again.
		if (views.pageCallback == null) {
			views.pageCallback = new PageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					super.onPageSelected(position);
					currentPage = position;
					// This call is reached only while the indicator is enabled, so the hide
					// argument is always false here and the indicator is shown and resynced to the
					// new page.
					if(pageIndicatorEnabled)
						updatePageIndicator(UCMenuView.this, !pageIndicatorEnabled);
				}
			};
		}

		// The pager may be absent from the layout. Every later use of it checks for null.
		if (views.pager != null) {
			((ViewPager2) views.pager).a((PageChangeListener) views.pageCallback);
		}
    }

	/**
	 * Replaces the requested actions with a copy of items. A null or empty list leaves the menu
	 * empty. type is stored before the rebuild so placeButtons can disable that action's button.
	 */
	public final void setMenus(ArrayList<QuoteAction> items, QuoteAction type) {
		synchronized (requestedItems) {
			if(requestedItems.size() > 0) {
				requestedItems.clear();
			}
			if(items != null && items.size() > 0){
    			for(QuoteAction item : items) {
    				requestedItems.add(item);
				}
    		}
		}
		menuType = type;
		
		syncVisibleItems();

		repopulate();
    }
    
    /**
     * Copies requestedItems into visibleItems while holding both locks. Any other code that nests
     * these two locks should take them in the same order.
     */
    public final void syncVisibleItems() {
		synchronized (requestedItems) {
			synchronized (visibleItems) {
				if(visibleItems.size() > 0) {
					visibleItems.clear();
				}
				if(requestedItems.size() > 0) {
					for(QuoteAction item : requestedItems) {
						visibleItems.add(item);
					}
				}
			}
		}
    }
    
    public final void updatePager() {
    	// The visibility decision is computed now, before posting, so it reflects the items at
    	// call time. Only the indicator update is deferred.
    	final boolean disableIndicator = getTotalPage() <= 1;
    	UiUtils.post(new Runnable() {
			@Override
			public void run() {
				updatePageIndicator(UCMenuView.this, disableIndicator);
			}
		});
    }
    
    /**
     * Sets each cached button's text from getMenuTitle. Visible actions that have no button yet
     * are skipped.
     */
    public final void refreshButtonTexts(Language lang) {
    	synchronized (visibleItems) {
    		for(QuoteAction item : visibleItems) {
        		Button btn = null;
        		if(buttons.containsKey(item)) {
        			btn = buttons.get(item);
        		}
        		if(btn != null) {
        			String title = getMenuTitle(item);
        			btn.setText(title);
        		}
        	}
		}
    }
    
    public final void setButtonFontSize(float fontSize) {
        // The size comes only from the compact flag: extra small when compact, medium otherwise.
        float size = UiUtils.getDimension(isCompact ? DimenRes.fontsize_x_small : DimenRes.fontsize_medium);
        synchronized (visibleItems) {
            for(QuoteAction item : visibleItems) {
                if(buttons.containsKey(item)) {
                    Button btn = buttons.get(item);
                    ViewUtils.setTextSize(btn, size, true);
                }
            }
        }
    }

	/**
	 * Reapplies colors, backgrounds and icons to existing buttons. Icons are rebuilt at the same
	 * sizes repopulate uses, so the two size rules must be kept in step.
	 */
	public final void applyTheme(Theme theme) {
		if(!isCompact) {
			setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_APPLICATION));
		}
		
		if(views.separator != null) {
			((View) views.separator).setBackgroundColor(UiUtils.getColor(ColorRes.BDCOLOR_SEP_DEF));
		}
		
		if(views.indicator != null) {
			((CustPageIndicator) views.indicator).setItemDrawable(UiUtils.resolveDrawable(ColorRes.TC_DRAW_INDICATOR_LAYOUT_OVERLAY));
		}

		// Computed once before the loop, since every button on every page gets the same icon size.
		int totalPage = getTotalPage();
		synchronized (visibleItems) {
			for(QuoteAction item : visibleItems) {
				Button btn = null;
				if(buttons.containsKey(item)) {
					btn = buttons.get(item);
				}
				if(btn != null) {
					btn.setBackgroundResource(UiUtils.resolveDrawable(ColorRes.IMG_BG_MENU));
					int color_n = UiUtils.getColor(ColorRes.FGCOLOR_MENU_N);
					int color_h = UiUtils.getColor(ColorRes.FGCOLOR_MENU_H);
					int color_d = UiUtils.getColor(ColorRes.FGCOLOR_MENU_D);
					StringUtils.setTextColors(btn, color_n, color_h, color_d);

					// smaller icons when the menu spans several pages
					int iconSize = (totalPage > 1) ? 50 : 70;
					if(isCompact) {
						// Compact mode shrinks the icon by 20 dp. For example, a compact menu with
						// several pages gets 50 - 20 = 30 dp icons.
						iconSize -= 20;
					}
					iconSize = UiUtils.metrics.dp(iconSize);
					StateListDrawable menuDrawable = createMenuIcon(getContext(), item);
					// Compound drawables set this way need explicit bounds, or they are not drawn
					// at a size.
					menuDrawable.setBounds(0, 0, iconSize, iconSize);
					btn.setCompoundDrawables(null, menuDrawable, null, null);
				}
			}
		}
	}

	@Override
	public final void relayout() {
		// share the width evenly among the buttons of one page
		int width = getWidth();
		int items = Math.min(itemsPerPage, visibleItems.size());
		if(width > 0 && items > 0) {
			// Each button gets width / min(itemsPerPage, count). For example, 1080 px with 6 items
			// gives 270 px each in compact mode (4 per page) and 180 px otherwise (all 6 on one
			// page).
			int buttonSize = width / items;
			synchronized (visibleItems) {
				for(QuoteAction item : visibleItems) {
					Button btn = null;
					if(buttons.containsKey(item)) {
						btn = buttons.get(item);
					}
					if(btn != null) {
						// The cast holds because repopulate gives each button RelativeLayout
						// params and placeButtons adds it to a RelativeLayout page.
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btn.getLayoutParams();
						lp.width = buttonSize;
						btn.setLayoutParams(lp);
					}
				}
			}
		}
		
		// The separator is 1 dp thick in compact mode and 3 dp otherwise, converted to pixels
		// below.
		int separatorHeight = (isCompact ? 1 : 3);
		separatorHeight = UiUtils.metrics.dp(separatorHeight);
		
		if(views.separator != null) {
			ViewGroup.LayoutParams lp = ((View) views.separator).getLayoutParams();
			lp.height = separatorHeight;
			((View) views.separator).setLayoutParams(lp);
		}
	}

	@Override
	public final void repopulate() {
		// All button creation and placement is deferred through UiUtils.post and done while
		// holding the visibleItems lock.
		UiUtils.post(new Runnable() {
			@Override
			public void run() {
				final boolean disableIndicator = getTotalPage() <= 1;
				synchronized (visibleItems) {
					for (QuoteAction title : visibleItems) {
						if (!buttons.containsKey(title)) {
							// Icons are 70 dp when everything fits on one page and 50 dp
							// otherwise, before the compact reduction of 20 dp.
							int iconSize = (disableIndicator) ? 70 : 50;
							if(isCompact) {
								iconSize -= 20;
							}

							iconSize = UiUtils.metrics.dp(iconSize);
							Button btn = new Button(getContext());
							RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
							btn.setLayoutParams(lp);
							btn.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {

									// The callback, if set, always gets the raw button first. The
									// listener is told only when the tag holds a QuoteAction other
									// than None.
									if (callback != null) {
										callback.handleItemClicked((Button) v);
									}
									if (listener != null) {
										QuoteAction titleName = QuoteAction.None;
										Object obj = v.getTag();
										if(obj instanceof QuoteAction)
											titleName = (QuoteAction)obj;
										if(titleName != QuoteAction.None) {
											listener.onMenuItemSelected(titleName);
										}
									}

								}
							});
							// Removing the transformation method keeps the title's own casing,
							// because Android buttons otherwise show text in capitals.
							btn.setTransformationMethod(null);
							btn.setMinHeight(0);
							btn.setMinimumHeight(0);
							// The top padding is 180 dp minus the icon size. For example, a
							// single-page non-compact button gets dp(180) - dp(70), so the icon
							// sits lower when it is smaller.
							btn.setPadding(0, UiUtils.metrics.dp(180) - iconSize, 0, 0);

							StateListDrawable menuDrawable = createMenuIcon(getContext(), title);
							menuDrawable.setBounds(0, 0, iconSize, iconSize);
							btn.setCompoundDrawables(null, menuDrawable, null, null);
							btn.setBackgroundResource(UiUtils.resolveDrawable(ColorRes.IMG_BG_MENU));
							StringUtils.setTextColors(btn, UiUtils.getColor(ColorRes.FGCOLOR_MENU_N), UiUtils.getColor(ColorRes.FGCOLOR_MENU_H), UiUtils.getColor(ColorRes.FGCOLOR_MENU_D));

							// The tag carries the action that the click handler reads back.
							btn.setTag(title);
							btn.setGravity(Gravity.CENTER);
							buttons.put(title, btn);
						}
					}
					// Placement has to come before relayout, which sizes only buttons that already
					// exist and need RelativeLayout params.
					placeButtons();
					relayout();
				}
			}
		});

	}

	/**
	 * Puts the visible items' buttons on the pager's pages, itemsPerPage to a page, side by side,
	 * with their titles. The current item's button is disabled.
	 */
	private void placeButtons() {
		// A new adapter is built on each call, so pages always match the current visibleItems.
		PageAdapter adapter = new PageAdapter(getContext());
		RelativeLayout page = null;
		Button previous = null;
		for (int i = 0; i < visibleItems.size(); i++) {
			// Starts a new page every itemsPerPage items. For example, with 4 per page, items 0, 4
			// and 8 each begin a page, and the chain of left-to-right neighbours restarts there.
			if (i % itemsPerPage == 0) {
				page = new RelativeLayout(getContext());
				adapter.addPage(page);
				previous = null;
			}
			Button btn = buttons.get(visibleItems.get(i));
			// A View may have only one parent, and Android rejects adding a child that already has
			// one. Reused buttons are therefore detached from their old page first.
			if (btn.getParent() != null) {
				((ViewGroup) btn.getParent()).removeView(btn);
			}
			// Each button needs a real id so the next button's RIGHT_OF rule can point to it.
			if (btn.getId() == View.NO_ID) {
				btn.setId(View.generateViewId());
			}
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btn.getLayoutParams();
			// Clears any rule left from an earlier placement, so the first button on a page is not
			// chained to a button on another page.
			lp.removeRule(RelativeLayout.RIGHT_OF);
			if (previous != null) {
				lp.addRule(RelativeLayout.RIGHT_OF, previous.getId());
			}
			// The button for the current menuType is disabled, which also makes its icon show the
			// disabled state.
			btn.setEnabled(visibleItems.get(i) != menuType);
			page.addView(btn, lp);
			previous = btn;
		}
		if (views.pager != null) {
			((ViewPager2) views.pager).setAdapter(adapter);
		}
		// These three steps run after the adapter is set, so they see the buttons as now placed.
		refreshButtonTexts(settings.language);
		setButtonFontSize(settings.fontScale);
		updatePager();
	}

    // cases follow the ordinal of each QuoteAction
    public static String getMenuTitle(QuoteAction action) {
        // Integer.MIN_VALUE marks that no case matched. Any unlisted ordinal, such as 2 or 29,
        // yields the title "?".
        int resId = Integer.MIN_VALUE;

        // Matching is by ordinal, so reordering QuoteAction changes which title each action gets.
        // Several ordinals share one title, for example 10, 34, 35 and 46.
        switch(action.ordinal()) {
            case 1:
                resId = StringRes.TT_MENU_MAIN;
                break;
            case 3:
                resId = StringRes.TT_MENU_EQUITY_TRADE;
                break;
            case 4:
                resId = StringRes.TT_MENU_TRADE_HIST;
                break;
            case 5:
                resId = StringRes.TT_MENU_DERIVATIVES_TRADE;
                break;
            case 7:
                resId = StringRes.TT_MENU_STOCKOPTIONS_TRADE;
                break;
            case 8:
            case 21:
                resId = StringRes.TT_MENU_DERIVATIVES_INFO;
                break;
            case 10:
            case 34:
            case 35:
            case 46:
                resId = StringRes.TT_MENU_TRADE;
                break;
            case 14:
                resId = StringRes.TT_MENU_NEWS;
                break;
            case 16:
                resId = StringRes.TT_MENU_EQUITY_INFO;
                break;
            case 17:
                resId = StringRes.TT_MENU_DERIVATIVES_WL;
                break;
            case 28:
                resId = StringRes.TT_MENU_QUOTE;
                break;
            case 30:
                resId = StringRes.TT_MENU_TLOG;
                break;
            case 32:
                resId = StringRes.TT_MENU_OPTIONS;
                break;
            case 33:
                resId = StringRes.TT_MENU_STOCKOPTIONS;
                break;
            case 41:
                resId = StringRes.TT_MENU_USER_PROFILE;
                break;
            case 42:
                resId = StringRes.TT_MENU_OPEN_ACCOUNT;
                break;
            case 43:
                resId = StringRes.TT_MENU_EIPO;
                break;
            case 44:
                resId = StringRes.TT_MENU_ESERVICE;
                break;
            case 45:
                resId = StringRes.TT_MENU_FINI;
                break;
            case 47:
                resId = StringRes.TT_MENU_WL_ADD;
                break;
            case 48:
                resId = StringRes.TT_MENU_WL_REMOVE;
                break;
            case 67:
                resId = StringRes.TT_MENU_COMMUNITY;
                break;
            case 68:
                resId = StringRes.TT_MENU_DIMGU;
                break;
            case 69:
                resId = StringRes.TT_MENU_PATN;
                break;
        }
		
        String result = "?";
        if(resId != Integer.MIN_VALUE) {
        	result = UiUtils.getString(resId);
        }
		return result;
	}

	
	// cases follow the ordinal of each QuoteAction
	public final StateListDrawable createMenuIcon(Context context, QuoteAction title) {
    	StateListDrawable icon = new StateListDrawable();
    	// Zero means that no image is set for that state, and the checks below rely on it.
    	int iconId_h = 0, iconId_b = 0, iconId_d = 0;
        switch (title.ordinal()) {
            case 1:
                iconId_b = ColorRes.IMG_MENU_MAIN_N;
                iconId_h = ColorRes.IMG_MENU_MAIN_H;
                iconId_d = ColorRes.IMG_MENU_MAIN_D;
                break;
            case 3:
                iconId_b = ColorRes.IMG_MENU_EQUITY_TRADE_N;
                iconId_h = ColorRes.IMG_MENU_EQUITY_TRADE_H;
                iconId_d = ColorRes.IMG_MENU_EQUITY_TRADE_D;
                break;
            case 4:
                iconId_b = ColorRes.IMG_MENU_TRADE_HIST_N;
                iconId_h = ColorRes.IMG_MENU_TRADE_HIST_H;
                iconId_d = ColorRes.IMG_MENU_TRADE_HIST_D;
                break;
            case 5:
                iconId_b = ColorRes.IMG_MENU_DERIVATIVES_TRADE_N;
                iconId_h = ColorRes.IMG_MENU_DERIVATIVES_TRADE_H;
                iconId_d = ColorRes.IMG_MENU_DERIVATIVES_TRADE_D;
                break;
            case 7:
                iconId_b = ColorRes.IMG_MENU_STKOPTS_N;
                iconId_h = ColorRes.IMG_MENU_STKOPTS_H;
                iconId_d = ColorRes.IMG_MENU_STKOPTS_D;
                break;
            case 8:
            case 21:
                iconId_b = ColorRes.IMG_MENU_DERIVATIVES_INFO_N;
                iconId_h = ColorRes.IMG_MENU_DERIVATIVES_INFO_H;
                iconId_d = ColorRes.IMG_MENU_DERIVATIVES_INFO_D;
                break;
            case 10:
            case 34:
            case 35:
            case 46:
                // When blackWhite is true, which is the default, the ticket images are used
                // instead of the trade images.
                iconId_b = (blackWhite) ? ColorRes.IMG_MENU_TICKET_N : ColorRes.IMG_MENU_TRADE_N;
                iconId_h = (blackWhite) ? ColorRes.IMG_MENU_TICKET_H : ColorRes.IMG_MENU_TRADE_H;
                iconId_d = (blackWhite) ? ColorRes.IMG_MENU_TICKET_D : ColorRes.IMG_MENU_TRADE_D;
                break;
            case 14:
                iconId_b = (blackWhite) ? ColorRes.IMG_MENU_NEWS_BW_N : ColorRes.IMG_MENU_NEWS_N;
                iconId_h = (blackWhite) ? ColorRes.IMG_MENU_NEWS_BW_H : ColorRes.IMG_MENU_NEWS_H;
                iconId_d = (blackWhite) ? ColorRes.IMG_MENU_NEWS_BW_D : ColorRes.IMG_MENU_NEWS_D;
                break;
            case 16:
            case 28:
            case 29:
                iconId_b = ColorRes.IMG_MENU_EQUITY_INFO_N;
                iconId_h = ColorRes.IMG_MENU_EQUITY_INFO_H;
                iconId_d = ColorRes.IMG_MENU_EQUITY_INFO_D;
                break;
            case 30:
                iconId_b = ColorRes.IMG_MENU_TLOG_N;
                iconId_h = ColorRes.IMG_MENU_TLOG_H;
                iconId_d = ColorRes.IMG_MENU_TLOG_D;
                break;
            case 32:
            case 33:
                iconId_b = ColorRes.IMG_MENU_OPTIONS_N;
                iconId_h = ColorRes.IMG_MENU_OPTIONS_H;
                iconId_d = ColorRes.IMG_MENU_OPTIONS_D;
                break;
            case 41:
                iconId_b = ColorRes.IMG_MENU_SETTING_N;
                iconId_h = ColorRes.IMG_MENU_SETTING_H;
                iconId_d = ColorRes.IMG_MENU_SETTING_D;
                break;
            case 42:
                iconId_b = ColorRes.IMG_MENU_OPEN_ACCOUNT_N;
                iconId_h = ColorRes.IMG_MENU_OPEN_ACCOUNT_H;
                iconId_d = ColorRes.IMG_MENU_OPEN_ACCOUNT_D;
                break;
            case 44:
                iconId_b = ColorRes.IMG_MENU_ESERVICE_N;
                iconId_h = ColorRes.IMG_MENU_ESERVICE_H;
                iconId_d = ColorRes.IMG_MENU_ESERVICE_D;
                break;
            case 45:
                // In a non-compact view this case breaks with the FINI images. In a compact view
                // it continues into case 43.
                if (!isCompact) {
                    iconId_b = ColorRes.IMG_MENU_FINI_N;
                    iconId_h = ColorRes.IMG_MENU_FINI_H;
                    iconId_d = ColorRes.IMG_MENU_FINI_D;
                    break;
                }
                // compact layout falls through to the e-IPO icon
            case 43:
                iconId_b = ColorRes.IMG_MENU_EIPO_N;
                iconId_h = ColorRes.IMG_MENU_EIPO_H;
                iconId_d = ColorRes.IMG_MENU_EIPO_D;
                break;
            case 47:
                iconId_b = ColorRes.IMG_MENU_WL_ADD_N;
                iconId_h = ColorRes.IMG_MENU_WL_ADD_H;
                iconId_d = ColorRes.IMG_MENU_WL_ADD_D;
                break;
            case 48:
                iconId_b = ColorRes.IMG_MENU_WL_REMOVE_N;
                iconId_h = ColorRes.IMG_MENU_WL_REMOVE_H;
                iconId_d = ColorRes.IMG_MENU_WL_REMOVE_D;
                break;
            case 67:
                iconId_b = ColorRes.IMG_MENU_COMMUNITY_N;
                iconId_h = ColorRes.IMG_MENU_COMMUNITY_H;
                iconId_d = ColorRes.IMG_MENU_COMMUNITY_D;
                break;
            case 68:
                iconId_b = ColorRes.IMG_MENU_DIMGU_N;
                iconId_h = ColorRes.IMG_MENU_DIMGU_H;
                iconId_d = ColorRes.IMG_MENU_DIMGU_D;
                break;
            case 69:
                iconId_b = ColorRes.IMG_MENU_PATN_N;
                // Only the base and pressed images are set here, so no disabled state is added and
                // a disabled button shows the base image.
                iconId_h = iconId_b;
                break;
        }
    	// States are added in the order disabled, pressed, then default. StateListDrawable uses
    	// the first matching entry, so the empty state set must stay last or it would match every
    	// state.
    	if(iconId_d != 0) {
    		Drawable drawable = DrawableLoader.load(context, UiUtils.resolveDrawable(iconId_d));
    		icon.addState(new int[]{-android.R.attr.state_enabled}, drawable);
    	}
    	if(iconId_h != 0) {
    		Drawable drawable = DrawableLoader.load(context, UiUtils.resolveDrawable(iconId_h));
    		icon.addState(new int[]{android.R.attr.state_pressed}, drawable);
    	}
		Drawable drawable = null;
    	if(iconId_b != 0) {
    		drawable = DrawableLoader.load(context, UiUtils.resolveDrawable(iconId_b));
    	}else {
    		drawable = DrawableLoader.load(context, DrawableIds.ic_transparent);
    	}
    	icon.addState(new int[]{}, drawable);
    	return icon;
    }


}
