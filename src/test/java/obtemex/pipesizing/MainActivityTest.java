package obtemex.pipesizing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    private void type(int id, String text) {
        field(id).requestFocus();
        field(id).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private double number(int id) {
        return Double.parseDouble(text(id));
    }

    private void assertDisabledNotAvailable(int id) {
        assertFalse(field(id).isEnabled());
        assertEquals("n/A", text(id));
    }

    private void assertEnabledEmpty(int id) {
        assertTrue(field(id).isEnabled());
        assertEquals("", text(id));
    }

    @Test
    public void startsWithToolbarAndVolumetricVelocityInputs() {
        // setSupportActionBar gives the toolbar the activity's title; a bare toolbar has none.
        assertEquals("Pipe Sizing", ((Toolbar) activity.findViewById(R.id.toolbar_actionbar)).getTitle());
        assertTrue(((RadioButton) activity.findViewById(R.id.radioButton)).isChecked());
        assertTrue(((RadioButton) activity.findViewById(R.id.radioButton3)).isChecked());
        assertEnabledEmpty(R.id.editTextVolumetric);
        assertEnabledEmpty(R.id.editTextVelocity);
        assertEnabledEmpty(R.id.editTextDensity);
        assertDisabledNotAvailable(R.id.editTextMass);
        assertDisabledNotAvailable(R.id.editTextDiameter);
    }
}
