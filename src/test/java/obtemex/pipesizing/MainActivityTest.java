/*
 * Drives MainActivity's pipe-sizing screen under Robolectric the way a user would: it focuses and
 * types into fields, clicks radio buttons and the Calculate and Clear buttons, then checks field
 * text, enabled state and the status line. Each test gets a freshly set-up activity from start(),
 * so no state carries between tests. The tests use two radio pairs. radioButton or radioButton2
 * picks volumetric or mass flow as the input, and radioButton3 or radioButton4 picks velocity or
 * diameter. The field each pair leaves unpicked is disabled and computed by Calculate.
 */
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
        // setup() takes the activity through creation, start and resume, so views and listeners
        // exist before any test touches them.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    /**
     * Focus moves before the text is set because the activity reacts to focus changes, as the last
     * test shows when focusing the Calculate button recalculates.
     */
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

    /**
     * Fails with NumberFormatException if the field still holds "n/A" or is empty, so call it only
     * after a successful calculation.
     */
    private double number(int id) {
        return Double.parseDouble(text(id));
    }

    private void assertDisabledNotAvailable(int id) {
        assertFalse(field(id).isEnabled());
        // "n/A" is the placeholder the activity shows in a disabled, computed field.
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
        // Mass flow and diameter are the outputs of the default choices, so they start disabled
        // with the placeholder.
        assertDisabledNotAvailable(R.id.editTextMass);
        assertDisabledNotAvailable(R.id.editTextDiameter);
    }

    @Test
    public void radioChoicesSwapInputAndComputedFields() {
        type(R.id.editTextVolumetric, "0.01");
        type(R.id.editTextVelocity, "2");
        type(R.id.editTextDensity, "1000");
        // This successful calculation sets the status to "Updated", which the radio switch below
        // must clear.
        click(R.id.btnCalculate);

        click(R.id.radioButton2);
        assertEnabledEmpty(R.id.editTextMass);
        assertDisabledNotAvailable(R.id.editTextVolumetric);
        // Switching a choice empties both the status line and the newly picked field, which drops
        // the mass computed a moment ago.
        assertEquals("", text(R.id.textViewUpdated));
        click(R.id.radioButton4);
        assertEnabledEmpty(R.id.editTextDiameter);
        assertDisabledNotAvailable(R.id.editTextVelocity);

        // The next Calculate reads the chosen fields: an empty mass flow is reported as missing.
        type(R.id.editTextDiameter, "50");
        click(R.id.btnCalculate);
        assertEquals("Please input Mass Flow Rate", text(R.id.textViewUpdated));

        // Switching back brings the placeholders back, even though diameter held the typed "50".
        click(R.id.radioButton);
        click(R.id.radioButton3);
        assertEnabledEmpty(R.id.editTextVolumetric);
        assertEnabledEmpty(R.id.editTextVelocity);
        assertDisabledNotAvailable(R.id.editTextMass);
        assertDisabledNotAvailable(R.id.editTextDiameter);
        assertEquals("", text(R.id.textViewUpdated));
    }

    /**
     * Both radios are picked before typing because picking a choice empties the picked field, and
     * typing first would lose the value. Density is always 1000. A failed calculation stops the
     * test at the "Updated" check.
     */
    private void calculate(int flowRadio, int flowId, String flow, int tubeRadio, int tubeId, String tube) {
        click(flowRadio);
        click(tubeRadio);
        type(flowId, flow);
        type(tubeId, tube);
        type(R.id.editTextDensity, "1000");
        click(R.id.btnCalculate);
        assertEquals("Updated", text(R.id.textViewUpdated));
    }

    @Test
    public void calculateFillsTheMissingTubeParameterAndTheOtherFlowRate() {
        calculate(R.id.radioButton, R.id.editTextVolumetric, "0.01", R.id.radioButton3, R.id.editTextVelocity, "2");
        // Area is 0.01 / 2 = 0.005, so the diameter is sqrt(4 × 0.005 / π) ≈ 0.0797885 m, shown in
        // millimetres as 79.788456.
        assertEquals(79.788456, number(R.id.editTextDiameter), 1e-6);
        // Mass flow is volumetric flow times density: 0.01 × 1000 = 10.
        assertEquals(10.0, number(R.id.editTextMass), 1e-9);

        calculate(R.id.radioButton2, R.id.editTextMass, "10", R.id.radioButton3, R.id.editTextVelocity, "2");
        assertEquals(79.788456, number(R.id.editTextDiameter), 1e-6);
        // The reverse direction divides by density: 10 / 1000 = 0.01.
        assertEquals(0.01, number(R.id.editTextVolumetric), 1e-12);

        // The diameter is typed in millimetres: 50 mm is 0.05 m.
        calculate(R.id.radioButton, R.id.editTextVolumetric, "0.01", R.id.radioButton4, R.id.editTextDiameter, "50");
        // A 0.05 m bore has area π × 0.025² ≈ 0.0019635, and 0.01 / 0.0019635 ≈ 5.092958.
        assertEquals(5.092958, number(R.id.editTextVelocity), 1e-6);
        assertEquals(10.0, number(R.id.editTextMass), 1e-9);

        calculate(R.id.radioButton2, R.id.editTextMass, "10", R.id.radioButton4, R.id.editTextDiameter, "50");
        assertEquals(5.092958, number(R.id.editTextVelocity), 1e-6);
        assertEquals(0.01, number(R.id.editTextVolumetric), 1e-12);
    }

    @Test
    public void missingInputShowsTheLastMessageAndChangesNoOutput() {
        type(R.id.editTextVelocity, "2");
        click(R.id.btnCalculate);
        // Both volumetric flow and density are empty, yet only density is named, so each failing
        // check overwrites the message and the last one stays.
        assertEquals("Please input Density", text(R.id.textViewUpdated));
        // The computed fields keep their placeholders, so nothing is written while any input is
        // missing.
        assertEquals("n/A", text(R.id.editTextDiameter));
        assertEquals("n/A", text(R.id.editTextMass));

        // A partial number, such as a lone decimal point, is asked for again like a missing one.
        type(R.id.editTextVolumetric, ".");
        type(R.id.editTextDensity, "1000");
        click(R.id.btnCalculate);
        assertEquals("Please input Volumetric Flow Rate", text(R.id.textViewUpdated));

        // A failed click does not block the next complete one.
        type(R.id.editTextVolumetric, "0.01");
        click(R.id.btnCalculate);
        assertEquals("Updated", text(R.id.textViewUpdated));
    }

    @Test
    public void clearResetsFieldsAndKeepsTheRadioChoices() {
        calculate(R.id.radioButton2, R.id.editTextMass, "10", R.id.radioButton4, R.id.editTextDiameter, "50");
        click(R.id.btnClear);
        // Clear empties every input field, density included, but keeps the radio choices, so the
        // disabled outputs show the placeholder rather than being emptied.
        assertEnabledEmpty(R.id.editTextMass);
        assertEnabledEmpty(R.id.editTextDiameter);
        assertEquals("", text(R.id.editTextDensity));
        assertDisabledNotAvailable(R.id.editTextVolumetric);
        assertDisabledNotAvailable(R.id.editTextVelocity);
        assertEquals("", text(R.id.textViewUpdated));
        assertTrue(((RadioButton) activity.findViewById(R.id.radioButton2)).isChecked());
        assertTrue(((RadioButton) activity.findViewById(R.id.radioButton4)).isChecked());
    }

    @Test
    public void leavingCalculateClearsTheMessageAndReturningRecalculates() {
        calculate(R.id.radioButton, R.id.editTextVolumetric, "0.01", R.id.radioButton3, R.id.editTextVelocity, "2");
        type(R.id.editTextVolumetric, "0.02");
        // Editing an input empties the status but does not recalculate, so mass still shows the
        // old 10.
        assertEquals("", text(R.id.textViewUpdated));
        assertEquals(10.0, number(R.id.editTextMass), 1e-9);

        // Focusing the Calculate button, with no click, recalculates: 0.02 × 1000 = 20.
        activity.findViewById(R.id.btnCalculate).requestFocus();
        assertEquals("Updated", text(R.id.textViewUpdated));
        assertEquals(20.0, number(R.id.editTextMass), 1e-9);
    }
}
