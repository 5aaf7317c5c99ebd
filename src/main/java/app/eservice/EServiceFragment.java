/*
 * Shows a web-based service page inside a WebView. loadUrl either uses an injected initialUrl or
 * builds a service URL from server config, login id and session key, putting the whole query
 * string into one AES-encrypted, Base64-encoded "ct" parameter, and then posts UI update tasks
 * with the result. onViewCreated configures the WebView, and when the WEB_MESSAGE_LISTENER feature
 * is on it registers a message listener named "parent"; o1 removes that listener and clears the
 * page history and cache. m1 registers the activity-result launcher, which must happen before
 * mState exceeds 1. t1 triggers loading while mLoaded is false.
 */
package app.eservice;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.c_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.j1_2;
import androidx.fragment.app.q_2;

import app.tortavo.RunnableDispatcher;
import app.ui.tasks.UiUpdateTask;

import result.ResultLauncher;

import contract.ResultContract;

import data.DataSource;

import ui.resources.ColorRes;
import ui.resources.DimenRes;
import ui.resources.LayoutRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.json.JSONObject;

import types.QuoteAction;
import types.QuoteField;
import types.Theme;

import server.ServerConfig;

import webassets.AssetPathHandler;
import webassets.DomainPathRule;
import webassets.ServiceLocator;
import webassets.WebViewChecks;

import webfeature.MarketLocation;
import webfeature.WebFeatureSupport;

import base.BaseFragment;

import text.NumberParser;
import app.format.UiUtils;
import app.format.ViewUtils;
import util.StringUtils;
import lang.Language;
import model.PlanInfo;
import registry.ResultDispatcher;
import android.util.Pair;
import loader.LoaderConfig;
import web.WebChromeHandler;
import listeners.ClickHandler;
import webmessage.MessageListener;

/**
 * View slots in viewHolder are filled by onCreateView; most users check a slot for null before
 * casting and using it.
 */
public class EServiceFragment extends BaseFragment {
   // constants
   public static final int MODE_NONE = 0;

   // members
   public final c_2		viewHolder	  = new c_2(0);
   /**
    * Set by loadUrl to the URL it computed, possibly empty, and reset to null by s1 while mLoaded
    * is false.
    */
   public String			currentUrl	  = null;
   /**
    * When non-blank, this replaces the built service URL entirely; only setInitialValueAndLoad
    * assigns it, and only from String values.
    */
   public String			initialUrl	  = null;
   public String			pendingTitle  = null;
   public ValueCallback uploadCallback = null;
   /**
    * Assigned in m1 and shares launcherRef and the contract with the registration made there.
    */
   public ResultLauncher resultLauncher = null;

   @Override
   public final void loadUrl() {
      // Starting empty means a failed build leaves an empty URL, which later makes hasUrl false.
      String loadUrl = "";

      if (!StringUtils.isBlank(initialUrl)) {
         loadUrl = initialUrl;
      } else {
         String pageName;
         // Ordinal 14 selects the "eipo" action; every other market value sends "dashboard".
         switch (market.ordinal()) {
            case 14 :
               pageName = "eipo";
               break;

            default :
               pageName = "dashboard";
               break;
         }

         StringBuilder message = new StringBuilder();
         ServerConfig panel = appContext.serverConfig;
         String pageUrl;

         // fall back to the alternative service address when the primary one is missing
         if (StringUtils.isBlank(panel.serviceUrl) && ServerConfig.shared.features.useAltUrl) {
            pageUrl = panel.altServiceUrl;
         } else {
            pageUrl = panel.serviceUrl;
         }

         String loginId = orderCache.loginId;
         String sessionKey = settings.sessionKey;

         if (StringUtils.isBlank(pageName)) {
            pageName = "dashboard";
         }

         // All of pageUrl, loginId and sessionKey must be non-blank. If any is blank, message
         // stays empty, loadUrl becomes "", and only the task reporting no URL is posted.
         if (!StringUtils.isBlank(pageUrl) && !StringUtils.isBlank(loginId) && !StringUtils.isBlank(sessionKey)) {
            message.append(String.format(Locale.US, "%s?", pageUrl));

            String params = String.format(Locale.US, "loginID=%s", loginId);
            // Only sessionKey goes through NumberParser.encode here; the other values are inserted
            // as they are, because the whole string is encrypted afterwards.
            params += String.format(Locale.US, "&sessionKey=%s", NumberParser.encode(sessionKey));
            params += String.format(Locale.US, "&language=%s", ServerConfig.languageCode(ServerConfig.appConfig.language));

            String theme = null;

            // Theme ordinal 1 sends theme "2"; any other theme falls through to the default "1".
            if (ServerConfig.appConfig.theme.ordinal() == 1) {
               theme = "2";
            }

            params += String.format(Locale.US, "&theme=%s", theme == null ? "1" : theme);
            params += String.format(Locale.US, "&action=%s", pageName);
            params += String.format(Locale.US, "&channel=%s", orderCache.getChannel());
            params += String.format(Locale.US, "&prodid=%s", ServerConfig.productId());

            String encryptedParams = null;

            if ((params != null) && (params.length() != 0)) {
               // The plaintext query is turned into bytes, encrypted with AES in CBC mode with
               // PKCS5 padding, and then Base64-encoded.
               byte[] buffer = NumberParser.toBytes(params);

               if ((buffer != null) && (buffer.length > 0)) {
                  byte[] encrypted = null;

                  // the query parameters are sent AES encrypted in the "ct" parameter
                  if (buffer.length != 0) {
                     try {
                        byte[] keyBytes = NumberParser.toBytes("YOUR_32_BYTE_AES_KEY_PLACEHOLDER");
                        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
                        byte[] iv = new byte[16];
                        // Any exception from key setup or encryption is only printed and leaves
                        // encrypted null, so no Base64 value is produced and ct is built from a
                        // null encryptedParams.
                        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");

                        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
                        encrypted = cipher.doFinal(buffer);
                     } catch (Exception e) {
                        e.printStackTrace();
                     }
                  }

                  if ((encrypted != null) && (encrypted.length > 0)) {
                     encryptedParams = StringUtils.toBase64(encrypted);
                  }
               }
            }

            // Example: params
            // "loginID=L&sessionKey=K&language=…&theme=1&action=dashboard&channel=…&prodid=…" is
            // encrypted, so the final URL is pageUrl + "?ct=" + encoded Base64 text, carrying no
            // readable parameters.
            message.append(String.format(Locale.US, "ct=%s", NumberParser.encode(encryptedParams)));
         }

         loadUrl = message.toString();
      }

      // currentUrl is overwritten even with an empty result, so an earlier URL does not survive a
      // failed build.
      currentUrl = loadUrl;

      boolean hasUrl = !StringUtils.isBlank(loadUrl);

      if (hasUrl) {
         if (!StringUtils.isBlank(currentUrl)) {
            // The task carrying the URL is posted before the one carrying hasUrl, and UiUtils.post
            // receives them in that order.
            UiUtils.post(new UiUpdateTask(this, 10, currentUrl));
         }
      }

      UiUtils.post(new UiUpdateTask(this, 9, hasUrl));
   }

   @Override
   public final void setInitialValue(Object value) {
      // Stores the value without reloading; the next loadUrl call picks it up.
      this.setInitialValueAndLoad(value,false);
   }

   @Override
   public final void setInitialValueAndLoad(Object value,boolean re_load) {
      // Non-String values are ignored and leave initialUrl unchanged; with re_load true a String
      // value is loaded at once.
      if (value instanceof String) {
         initialUrl = (String)value;
         if(re_load){
            this.loadUrl();
         }
      }
   }

   @Override
   public final void updateTitle(Language language) {
      prepareMenu();

      int stringId = StringRes.TT_MENU_ESERVICE;

      // Ordinals 14, 15, 16 and 25 each pick their own menu title; any other market keeps the
      // eService title.
      switch (market.ordinal()) {
         case 14 :
            stringId = StringRes.TT_MENU_EIPO;
            break;

         case 15 :
            stringId = StringRes.TT_MENU_FINI;
            break;

         case 16 :
            stringId = StringRes.TT_MENU_OPEN_ACCOUNT;
            break;

         case 25 :
            stringId = StringRes.TT_MENU_PATN;
            break;

         default :
            break;
      }

      if (stringId != 0) {
         setTitleText((TextView)viewHolder.a, UiUtils.getString(stringId));
      }

      // While menuVisible is set, a title update also rebuilds and reposts the URL, so the
      // language parameter follows the newly applied language.
      if (menuVisible) {
         this.loadUrl();
      }
   }

   @Override
   public final void applyFontScale(float fontScale) {
      // The title label and the service label get the same x-large font size; each is skipped if
      // its slot is null.
      float fontSize = UiUtils.getDimen(DimenRes.fontsize_x_large);

      if (viewHolder.a != null) {
         ViewUtils.setTextSize((TextView)viewHolder.a, fontSize, true);
      }

      if (viewHolder.g != null) {
         ViewUtils.setTextSize((TextView)viewHolder.g, fontSize, true);
      }
   }

   @Override
   public final void applyTheme(Theme theme) {
      super.applyTheme(theme);

      if (rootHolder.rootView != null) {
         rootHolder.rootView.setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_APPLICATION));
      }

      if (viewHolder.c != null) {
         // Tablets get a plain top background colour, while other devices get the title background
         // image resource.
         if (IS_TABLET) {
            ((RelativeLayout)viewHolder.c).setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_VIEW_TOP));
         } else {
            ((RelativeLayout)viewHolder.c).setBackgroundResource(UiUtils.getResourceId(ColorRes.IMG_BG_TITLE));
         }
      }

      if (viewHolder.b != null) {
         ((ImageView)viewHolder.b).setImageResource(UiUtils.getResourceId(ColorRes.IMG_BG_TITLE_TOP));
      }

      // Sets three image resources on the back button; unlike the other slots, this one is passed
      // without a null check.
      StringUtils.setButtonImages((ImageButton)viewHolder.d, UiUtils.getResourceId(ColorRes.IMG_BTN_BACK_N), UiUtils.getResourceId(ColorRes.IMG_BTN_BACK_H), UiUtils.getResourceId(ColorRes.IMG_BTN_BACK_D));

      if (viewHolder.a != null) {
         ((TextView)viewHolder.a).setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_TEXT_TOP));
      }
   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
   }

   @Override
   public final void m1(Bundle savedInstanceState) {
      super.m1(savedInstanceState);

      // Register the activity result launcher
      ResultContract activeLauncherCb = new ResultContract();
      ActivityCallback resultCallback = new ActivityCallback(this);
      ResultDispatcher resultDispatcher = new ResultDispatcher(0x1C, this);

      // Registration is only allowed while mState is at most 1; after that an
      // IllegalStateException is thrown.
      if (this.mState > 1) {
         throw new IllegalStateException("Fragment " + this
               + " is attempting to registerForActivityResult after being created. Fragments must call registerForActivityResult() before they are created (i.e. initialization, onAttach(), or onCreate()).");
      }

      AtomicReference launcherRef = new AtomicReference<>();

      // If mState is already at least 0, the q_2 instance runs a() immediately; otherwise it is
      // queued in mOnPreAttachedListeners to run later.
      q_2 resultLauncher = new q_2(this, resultDispatcher, launcherRef, activeLauncherCb, resultCallback);
  		if (this.mState >= 0) {
  			resultLauncher.a();
  		} else {
  			this.mOnPreAttachedListeners.add(resultLauncher);
  		}

      this.resultLauncher = new ResultLauncher(this, launcherRef, activeLauncherCb);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
      // Tablets inflate the mx_ layout variant. Both variants are expected to provide the ids
      // looked up below.
      View rootView = inflater.inflate(IS_TABLET ? LayoutRes.mx_eservice_view_ctrl : LayoutRes.eservice_view_ctrl, container, false);

      this.rootHolder.rootView = (ViewGroup)rootView;

      // Slots a to h hold the title label, title top image, title bar, back button, WebView,
      // progress bar, service label and logo; the other methods reach these views only through
      // these slots.
      viewHolder.a = (TextView)rootView.findViewById(ViewIds.lbl_Title);
      viewHolder.b = (ImageView)rootView.findViewById(ViewIds.imgTitleTop);
      viewHolder.c = (RelativeLayout)rootView.findViewById(ViewIds.viewTitle);
      viewHolder.d = (ImageButton)rootView.findViewById(ViewIds.btnBack);
      viewHolder.e = (WebView)rootView.findViewById(ViewIds.webView);
      viewHolder.f = (ProgressBar)rootView.findViewById(ViewIds.progressBar);
      viewHolder.g = (TextView)rootView.findViewById(ViewIds.lbl_Service);
      viewHolder.h = (ImageView)rootView.findViewById(ViewIds.imgLogo);

      return rootView;
   }

   public final void handleCommand(JSONObject params) {
      // Acts only when cmd is "OPENURL" and url is non-blank. An ext value of true dispatches
      // ExternURL, otherwise BrowserURL, with the URL copied into both url and link of a new
      // PlanInfo.
      String command = StringUtils.optString(params, "cmd");
      boolean external = StringUtils.optBoolean(params, "ext");
      String url = StringUtils.optString(params, "url");

      if (!StringUtils.isBlank(command)) {
         if (command.equals("OPENURL")) {
            if (!StringUtils.isBlank(url)) {
               QuoteAction action = external ? QuoteAction.ExternURL : QuoteAction.BrowserURL;

               PlanInfo info = new PlanInfo();
               info.url = url;
               info.link = url;
               dispatchAction(action, info);
            }
         }
      }
   }

   @Override
   public final void o1() {
     // Marks mCalled directly without calling super.o1.
     mCalled = true;

      if ((viewHolder != null) && (viewHolder.e != null)) {
         // The "parent" listener added in onViewCreated is removed only when the same feature flag
         // is on. If the WebView lacks support, an UnsupportedOperationException is thrown before
         // removal.
         if (Boolean.valueOf(StringUtils.isFeatureEnabled("WEB_MESSAGE_LISTENER"))) {
            WebView webView = (WebView)viewHolder.e;
            int checkLevel = WebViewChecks.level;

            if (!WebFeatureSupport.WEB_MESSAGE_LISTENER.isSupported()) {
               throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
            }

            ((WebViewProviderBoundaryInterface)new j1_2(5, MarketLocation.FACTORY.createWebView(webView)).g)
                  .removeWebMessageListener("parent");
         }

         ((WebView)viewHolder.e).clearHistory();
         ((WebView)viewHolder.e).clearCache(true);
      }
   }

   @Override
   public final void p1() {
      super.p1();
   }

   @Override
   public final void q1() {
      mCalled = true;
   }

   @Override
   public final void s1() {
      super.s1();

      // Forgets currentUrl while the page has not been marked loaded.
      if (!mLoaded) {
         currentUrl = null;
      }
   }

   @Override
   public final void t1() {
      super.t1();

      // This dispatcher is posted on every t1 call, whether or not a load follows.
      UiUtils.post(new RunnableDispatcher(0x6, this));

      // On phones, the first t1 loads the page and sets mLoaded, so later calls do not reload. On
      // tablets mLoaded is never set here, so each t1 builds and posts the URL again.
      if (!mLoaded) {
         this.loadUrl();

         if (!IS_TABLET) {
            mLoaded = true;
         }
      }
   }

   @Override
   public final void v1() {
      super.v1();
   }

   @Override
   public final void onInflate(DataSource dataSource,QuoteField geometry) {
      super.onInflate(dataSource, geometry);
   }

   @Override
   public final void w1() {
      super.w1();
   }

   @Override
   public final void onViewCreated(View view,Bundle savedInstanceState) {
      super.onViewCreated(view,savedInstanceState);

      ClickHandler listener1 = null;

      // The back button gets a ClickHandler bound to this fragment.
      if (viewHolder.d != null) {
         listener1 = new ClickHandler(0x19, this);
         ((ImageButton)viewHolder.d).setOnClickListener(listener1);
      }

      if (viewHolder.h != null) {
         // The logo view is removed from the root view whenever the layout contains it.
         this.rootHolder.rootView.removeView((ImageView)viewHolder.h);
      }

      if (viewHolder.e != null) {
         WebSettings settings = ((WebView)viewHolder.e).getSettings();
         // JavaScript and DOM storage are enabled for the service page, and zoom is allowed with
         // the built-in controls.
         settings.setSupportZoom(true);
         settings.setBuiltInZoomControls(true);
         settings.setJavaScriptEnabled(true);
         settings.setDomStorageEnabled(true);

         // local assets and resources are served under the app assets domain
         List<Pair<String, ServiceLocator>> pathHandlers = new ArrayList<>();
         // Requests under /assets/ and /res/ are served by AssetPathHandler instances built from
         // appContext.
         pathHandlers.add(new Pair<>("/assets/", new AssetPathHandler(appContext, 0)));
         pathHandlers.add(new Pair<>("/res/", new AssetPathHandler(appContext, 1)));

         ArrayList<DomainPathRule> pathRules = new ArrayList<>();
         for (Pair<String, ServiceLocator> pathHandler : pathHandlers) {
            // Each prefix becomes a rule on the appassets.androidplatform.net host, and the rule
            // list reaches the WebView only through loaderConfig in WebClientHandler.
            pathRules.add(new DomainPathRule("appassets.androidplatform.net", pathHandler.first, false, pathHandler.second));
         }

         LoaderConfig loaderConfig = new LoaderConfig(0);
         loaderConfig.pathHandlers = pathRules;

         EServiceDownloadListener downloadListener = null;

         downloadListener = new EServiceDownloadListener(this);
         ((WebView)viewHolder.e).setDownloadListener(downloadListener);

         WebChromeHandler chromeHandler = null;

         chromeHandler = new WebChromeHandler(this, 1);
         ((WebView)viewHolder.e).setWebChromeClient(chromeHandler);

         WebClientHandler clientHandler = new WebClientHandler(this, loaderConfig);
         ((WebView)viewHolder.e).setWebViewClient(clientHandler);

         if (Boolean.valueOf(StringUtils.isFeatureEnabled("WEB_MESSAGE_LISTENER"))) {
            // The allowed origin rules hold only the wildcard "*".
            Set<String> allowedOriginRules = new HashSet<String>();
            allowedOriginRules.add("*");

            WebView webView = (WebView)viewHolder.e;
            ActivityCallback messageListener = new ActivityCallback(this);
            int checkLevel = WebViewChecks.level;

            if (!WebFeatureSupport.WEB_MESSAGE_LISTENER.isSupported()) {
               throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
            }

            // MarketLocation.FACTORY wraps the WebView so its provider boundary interface can be
            // reached through the g field of the wrapper.
            j1_2 wrapper = new j1_2(5, MarketLocation.FACTORY.createWebView(webView));

            String[] strings = allowedOriginRules.toArray(new String[0]);

            WebViewProviderBoundaryInterface delegate = (WebViewProviderBoundaryInterface)wrapper.g;
            j1_2 wrapper3 = new j1_2(3, messageListener);
            MessageListener listener =
                new MessageListener(wrapper3);

            // The listener is registered under the name "parent", the same name o1 uses to remove
            // it. Incoming messages go to an ActivityCallback bound to this fragment.
            delegate.addWebMessageListener("parent", strings, listener);
         }
      }
   }
}
