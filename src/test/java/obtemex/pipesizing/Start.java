/*
 * Replays a script of clicks and typed text from the "input" system property against a freshly
 * set-up MainActivity. It then prints the screen state and draws the window to a PNG file. Views
 * are named by their resource id name and looked up through find, so a misspelled name stops the
 * run with an exception.
 */
package obtemex.pipesizing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way a user does: mvn -q test -Dtest=Start -Dinput="id=text ... id".
 * "id=text" focuses that field and types the text into it; a bare "id" clicks that view.
 * Prints the screen's state and saves a picture of it to target/screen.png. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Looked up by name at run time and printed in this order.
     */
    private static final String[] RADIOS = {"radioButton", "radioButton2", "radioButton3", "radioButton4"};
    private static final String[] FIELDS = {
        "editTextVolumetric", "editTextMass", "editTextVelocity", "editTextDiameter", "editTextDensity"};

    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        String input = System.getProperty("input", "").trim();
        // "".split would yield one empty word, which find would reject, so an empty property
        // becomes no words.
        for (String word : input.isEmpty() ? new String[0] : input.split("\\s+")) {
            // Only the first '=' splits the word, so the typed text may contain '=' but no
            // whitespace, and "id=" types an empty string.
            int equals = word.indexOf('=');
            View view = find(activity, equals < 0 ? word : word.substring(0, equals));
            if (equals < 0) {
                view.performClick();
            } else {
                // Focus moves first, as in the tests, because the activity reacts to focus
                // changes; a view that is not a TextView fails the cast below.
                view.requestFocus();
                ((TextView) view).setText(word.substring(equals + 1));
            }
        }

        Toolbar toolbar = activity.findViewById(R.id.toolbar_actionbar);
        System.out.println("title: " + toolbar.getTitle());
        for (String id : RADIOS) {
            System.out.println(id + ": " + (((RadioButton) find(activity, id)).isChecked() ? "checked" : "unchecked"));
        }
        for (String id : FIELDS) {
            TextView field = (TextView) find(activity, id);
            System.out.println(id + ": " + field.getText() + (field.isEnabled() ? "" : " (disabled)"));
        }
        System.out.println("textViewUpdated: " + ((TextView) find(activity, "textViewUpdated")).getText());

        View screen = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes this draw produce real pixels; createBitmap throws if the
        // decor view has zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if target does
        // not exist there; PNG is lossless, so quality 100 has no effect.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static View find(MainActivity activity, String id) {
        // getIdentifier returns 0 for an unknown name, and findViewById returns null for an id
        // absent from this layout; both end in the same IllegalArgumentException.
        int resId = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
        View view = resId == 0 ? null : activity.findViewById(resId);
        if (view == null) {
            throw new IllegalArgumentException("no view with the id " + id);
        }
        return view;
    }
}
