/*
 * Shows one rights subscription entry in a details sub view found in the inflated layout. The sub
 * view is kept in holder.g once onViewCreated runs. Each method that pushes the entry, language or
 * theme to it checks it for null first, so calls made before it exists only update the fragment's
 * own fields. setSubscription stores the entry and its title, refreshOnStart pushes the entry
 * again on start, and clearDataContext hands the sub view null.
 */
package evnotra;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.j1_2;

import com.taltelin.mobilecore.workspace.trade.evnotra.EvnoTraDetailsDataView;

import ui.resources.LayoutRes;
import ui.resources.ViewIds;

import lang.Language;

import app.data.RightsEntry;

import types.ScreenId;
import types.Theme;

import base.BaseFragment;

public class EvnoTraDetailsFragment extends BaseFragment {
	
	public final j1_2 holder;
	public RightsEntry subscription;
	
	public EvnoTraDetailsFragment() {
		super();
		holder = new j1_2((a9.a_2) null);
		subscription = null;
		screenId = ScreenId.EvnoTraDetails;
	}
	
	@Override
	public final void refreshOnStart() {
		loaded = true;
		
		// Guarded so that nothing is pushed until onViewCreated has stored a sub view; only the
		// loaded flag changes before then.
		EvnoTraDetailsDataView subView = (EvnoTraDetailsDataView) holder.g;
		if(subView != null) {
			subView.setDataContext(subscription);
		}
	}
	
	@Override
	public final void clearOnStop() {}

	@Override
	public final void setSubscription(Object data) {
		// Clears first, so a null or non-RightsEntry argument leaves no subscription and an
		// empty title instead of the previous one.
		if(subscription != null) {
			title = "";
			subscription = null;
		}
		
		if(data instanceof RightsEntry) {
			subscription = (RightsEntry) data;
			// The title comes from the entry, so it is set even when no sub view has been stored
			// yet; EvnoTraFragment relies on this by calling setSubscription before it shows this
			// fragment.
			title = subscription.title;
		}

		EvnoTraDetailsDataView subView = (EvnoTraDetailsDataView) holder.g;
		if(subView != null) {
			subView.setDataContext(subscription);
		}
	}

	@Override public final void clearDataContext(boolean cons) {
		super.clearDataContext(true);
		
		EvnoTraDetailsDataView subView = (EvnoTraDetailsDataView) holder.g;
		if(subView != null) {
			// Unbinds the sub view from any entry while the fragment's own subscription field is
			// left as it is.
			subView.setDataContext(null);
		}
	}
	
	@Override public final void applyStyle(Language style) {
		resetStyle();
		EvnoTraDetailsDataView subView = (EvnoTraDetailsDataView) holder.g;
		if(subView != null) {
			subView.setLanguage(style);
		}
	}
	
	@Override public final void applyTheme(Theme theme) {
		super.applyTheme(theme);
		EvnoTraDetailsDataView subView = (EvnoTraDetailsDataView) holder.g;
		if(subView != null) {
			subView.setTheme(theme);
		}
	}
	
	//===========================================================
	// Fragment methods
	//===========================================================
	
	@Override public final void onAttach(Context context) {
		super.onAttach(context);
	}
	
	@Override public final void m1(Bundle savedInstanceState) {
		super.m1(savedInstanceState);
	}
	
	@Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutRes.rightsubscriptiondetails_view_ctrl, container, false);
		return view;
	}

	@Override public final void o1() {
		H = true;
	}

	@Override public final void p1() {
		super.p1();
	}

	@Override public final void q1() {
		H = true;
	}

	@Override public final void s1() {
		super.s1();
	}

	@Override public final void t1() {
		super.t1();
	}

	@Override public final void v1() {
		super.v1();
		// Binds the entry again each time this callback runs; w1 below is its counterpart and
		// clears the binding.
		refreshOnStart();
	}

	@Override public final void w1() {
		super.w1();
		clearDataContext(true);
	}

	@Override public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// The sub view is looked up by id after super.onViewCreated and kept so later calls can
		// reach it. If the layout has no view with that id, findViewById returns null and those
		// calls skip the sub view.
		EvnoTraDetailsDataView subView = (EvnoTraDetailsDataView) view.findViewById(ViewIds.pairView_EvnoTraItem);
		holder.g = subView;
	}
}
