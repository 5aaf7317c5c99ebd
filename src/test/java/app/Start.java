package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import server.TradeServerStandIn;
import ui.resources.ViewIds;

/**
 * Starts the server stand-in (stubs/server) and the program from its launcher, prints the texts on
 * the screen and writes the screen to target/screen.png; then skips the welcome and does the same
 * for the root screen, into target/root.png; with -Dlogin=id:password it then logs in to the equity
 * market through its login panel, into target/login.png. Run by the README's start command, not by
 * the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        TradeServerStandIn.start();
        Activity activity = Robolectric.buildActivity(SplashBaseActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        draw(activity, "target/screen.png");

        // Skip ends the welcome; the root screen takes over.
        activity.findViewById(ViewIds.btnSkip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        Activity root = Robolectric.buildActivity(RootTCViewCtrl.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        draw(root, "target/root.png");

        // With -Dlogin=id:password, Equity Trade opens its login panel and logs in with them.
        String login = System.getProperty("login");
        if (login != null && login.contains(":")) {
            RootTest.tapMenu((RootTCViewCtrl) root, "Equity Trade");
            RootTest.login((RootTCViewCtrl) root, login.substring(0, login.indexOf(':')), login.substring(login.indexOf(':') + 1));
            for (int i = 0; i < 40; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            draw(root, "target/login.png");
        }
    }

    private static void draw(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + file);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
