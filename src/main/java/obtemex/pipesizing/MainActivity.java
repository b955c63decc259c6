/*
 * Sizes a pipe from a flow rate, one tube parameter and a density. The user picks volumetric or
 * mass flow, and velocity or diameter, with two radio groups, and the Calculate button fills in
 * the missing diameter or velocity and the other flow rate. The radio listeners set two boolean
 * flags and enable only the chosen input fields, showing "n/A" in the others. The click handler
 * reads those flags to decide which fields to parse and which formula to apply. Parsed inputs and
 * results live in activity fields shared by every handler, and the Calculate button's focus
 * listener either reruns the calculation or wipes the result message.
 */
package obtemex.pipesizing;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class MainActivity extends AppCompatActivity {

    private Toolbar mToolbar;

    private Button btnCalculate;
    private Button btnClear;

    private RadioGroup radioFlowRateGroup;
    private RadioButton radioFlowRateButton;
    private RadioGroup radioVelOrDiamGroup;
    private RadioButton radioVelOrDiamButton;

    /**
     * Only the radio listeners change these flags. The calculate and clear handlers read them to
     * know which field of each pair is input and which is output.
     */
    boolean SettingsFRMass = false;  // set up basic boolean variables to select flow rate and velocity vs. diameter
    boolean SettingsDiam = false;

    /**
     * These values persist between clicks. A field that fails validation keeps its old value, but
     * the error flag stops it from being used. Diameter holds the field value divided by 1000.
     */
    double FRVol = 0.0;         // set up the initial values of critical variables
    double FRMass = 0.0;
    double Diameter = 0.0;
    double Velocity = 0.0;
    double Density = 0.0;

    /**
     * Set by any failed field during a click and reset at the start of the next click.
     */
    boolean error = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mToolbar = findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Listeners are wired only after setContentView, because findViewById looks views up in
        // the inflated layout.
        addListenerOnButton();
    }

    /**
     * Looks up the views and attaches every listener of the screen: the two radio groups, the
     * Calculate click and focus handlers, and the Clear button.
     */
    public void addListenerOnButton() {
        radioFlowRateGroup = findViewById(R.id.radioFlowRate);

        // toggle between volumetric (default) and mass flow rate
        radioFlowRateGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Volumetric chosen: its field is emptied for new input, and the mass field
                // becomes a disabled output showing "n/A" until the next calculation writes into
                // it.
                if (checkedId == R.id.radioButton) {
                    EditText editTextVolumetric = findViewById(R.id.editTextVolumetric);
                    editTextVolumetric.setEnabled(true);
                    editTextVolumetric.setText("");
                    EditText editTextMass = findViewById(R.id.editTextMass);
                    editTextMass.setEnabled(false);
                    editTextMass.setText("n/A");
                    // Takes focus off the field that has just been disabled, so it does not keep
                    // the cursor.
                    editTextMass.clearFocus();
                    SettingsFRMass = false;
                } else if (checkedId == R.id.radioButton2) {
                    EditText editTextMass = findViewById(R.id.editTextMass);
                    editTextMass.setEnabled(true);
                    editTextMass.setText("");
                    EditText editTextVolumetric = findViewById(R.id.editTextVolumetric);
                    editTextVolumetric.setEnabled(false);
                    editTextVolumetric.setText("n/A");
                    editTextVolumetric.clearFocus();
                    SettingsFRMass = true;
                }

                // Clears the result message, since any result shown was computed under the
                // previous selection.
                TextView textViewUpdated = findViewById(R.id.textViewUpdated);
                textViewUpdated.setText("");

            }
        });

        radioVelOrDiamGroup = findViewById(R.id.radioVelOrDiam);

        // toggle between velocity (default) and diameter input
        radioVelOrDiamGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Velocity chosen: velocity becomes the input, and diameter becomes the computed
                // field.
                if (checkedId == R.id.radioButton3) {
                    EditText editTextVelocity = findViewById(R.id.editTextVelocity);
                    editTextVelocity.setEnabled(true);
                    editTextVelocity.setText("");
                    EditText editTextDiameter = findViewById(R.id.editTextDiameter);
                    editTextDiameter.setEnabled(false);
                    editTextDiameter.setText("n/A");
                    editTextDiameter.clearFocus();
                    SettingsDiam = false;
                } else if (checkedId == R.id.radioButton4) {
                    EditText editTextDiameter = findViewById(R.id.editTextDiameter);
                    editTextDiameter.setEnabled(true);
                    editTextDiameter.setText("");
                    EditText editTextVelocity = findViewById(R.id.editTextVelocity);
                    editTextVelocity.setText("n/A");
                    editTextVelocity.setEnabled(false);
                    editTextVelocity.clearFocus();
                    SettingsDiam = true;
                }
                TextView textViewUpdated = findViewById(R.id.textViewUpdated);
                textViewUpdated.setText("");

            }
        });
/*
 * calculate is the main workhorse of the app. Initially values of flow rate, diameter/velocity, and density are gathered and validated.
 * If there is missing data, the calculation is skipped and the appropriate message is displayed.
 * If the data is complete the selected flow rate variable and tube parameter variable are determined.
*/

        btnCalculate = findViewById(R.id.btnCalculate);
        btnCalculate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Resetting first means a failed earlier click cannot block this one.
                error=false;

                EditText editText;

                // get the initial flow rate data and validate it
                if (!SettingsFRMass) {
                    editText = findViewById(R.id.editTextVolumetric);
                    // The text is parsed once in isMissing to validate it and again below to store
                    // it.
                    if (isMissing(editText.getText().toString())) {
                        TextView textViewUpdated = findViewById(R.id.textViewUpdated);
                        // Each missing field overwrites the message, so only the last missing one
                        // is shown. Density is checked last, so its message wins. A partial number,
                        // such as a lone "." or "-", counts as missing.
                        textViewUpdated.setText("Please input Volumetric Flow Rate");
                        error=true;
                    } else {
                        // parseDouble also accepts text such as "NaN" or "Infinity", which pass
                        // validation and carry through into the results.
                        FRVol = Double.parseDouble(editText.getText().toString());
                    }
                } else {
                    editText = findViewById(R.id.editTextMass);
                    if (isMissing(editText.getText().toString())) {
                        TextView textViewUpdated = findViewById(R.id.textViewUpdated);
                        textViewUpdated.setText("Please input Mass Flow Rate");
                        error=true;
                    } else {
                        FRMass = Double.parseDouble(editText.getText().toString());
                    }
                }

                // get the initial diameter velocity data and validate it

                if (!SettingsDiam) {
                    editText = findViewById(R.id.editTextVelocity);
                    if (isMissing(editText.getText().toString())) {
                        TextView textViewUpdated = findViewById(R.id.textViewUpdated);
                        textViewUpdated.setText("Please input Velocity");
                        error=true;
                    } else {
                        Velocity = Double.parseDouble(editText.getText().toString());
                    }
                } else {
                    editText = findViewById(R.id.editTextDiameter);
                    if (isMissing(editText.getText().toString())) {
                        TextView textViewUpdated = findViewById(R.id.textViewUpdated);
                        textViewUpdated.setText("Please input Diameter");
                        error=true;
                    } else {
                        // The field value is scaled down by 1000 here, and computed diameters are
                        // scaled up by 1000 before display, so the field and the Diameter field
                        // always differ by that factor.
                        Diameter = Double.parseDouble(editText.getText().toString()) / 1000.0;
                    }
                }

                // get the initial density data and validate it

                editText = findViewById(R.id.editTextDensity);
                if (isMissing(editText.getText().toString())) {
                    TextView textViewUpdated = findViewById(R.id.textViewUpdated);
                    textViewUpdated.setText("Please input Density");
                    error=true;
                } else {
                    Density = Double.parseDouble(editText.getText().toString());
                }

//  error = false indicates all data input has been validated

                if (!error) {

                    // Four cases in all: the unknown is diameter or velocity, and the known flow
                    // is volumetric or mass. Each case also derives the other flow rate from the
                    // area pi*D^2/4.
                    if (!SettingsDiam) {       // velocity vs. diameter

                        if (!SettingsFRMass) { // flow rate selector
                            // Inverts FRVol = pi*D^2/4 * Velocity. For example, FRVol 0.01 and
                            // Velocity 2 give sqrt(0.04/(2*pi)) = 0.0798, which is shown as 79.8.
                            // A zero velocity divides by zero and yields Infinity or NaN, not an
                            // exception.
                            Diameter = Math.sqrt(4.0 * FRVol / (Math.PI * Velocity));
                            // Equals Density * FRVol. With Density 1000, the example gives 10.
                            FRMass = Diameter * Diameter * Density * Velocity * Math.PI / 4.0;

                            editText = findViewById(R.id.editTextDiameter);
                            // Concatenation uses Double.toString, so results appear at full
                            // precision and can switch to scientific notation, such as 1.0E-4.
                            editText.setText("" + Diameter * 1000.0);
                            editText = findViewById(R.id.editTextMass);
                            editText.setText("" + FRMass);
                        } else {
                            // Mass version of the same inversion: FRMass 10, Density 1000 and
                            // Velocity 2 give the same 0.0798 as the volumetric example.
                            Diameter = Math.sqrt(4.0 * FRMass / (Math.PI * Density * Velocity));
                            FRVol = Diameter * Diameter * Velocity * Math.PI / 4.0;

                            editText = findViewById(R.id.editTextDiameter);
                            editText.setText("" + Diameter * 1000.0);
                            editText = findViewById(R.id.editTextVolumetric);
                            editText.setText("" + FRVol);
                        }

                    } else {

                        if (!SettingsFRMass) {
                            // For example, a field diameter of 100 becomes 0.1, and with FRVol
                            // 0.01 this gives 0.04/(0.01*pi) = 1.27.
                            Velocity = 4.0 * FRVol / (Diameter * Diameter * Math.PI);
                            FRMass = Diameter * Diameter * Density * Velocity * Math.PI / 4.0;

                            editText = findViewById(R.id.editTextVelocity);
                            editText.setText("" + Velocity);
                            editText = findViewById(R.id.editTextMass);
                            editText.setText("" + FRMass);
                        } else {
                            // Divides by density as well, so a zero density or diameter gives
                            // Infinity or NaN.
                            Velocity = 4.0 * FRMass / (Diameter * Diameter * Density * Math.PI);
                            FRVol = Diameter * Diameter * Velocity * Math.PI / 4.0;

                            editText = findViewById(R.id.editTextVelocity);
                            editText.setText("" + Velocity);
                            editText = findViewById(R.id.editTextVolumetric);
                            editText.setText("" + FRVol);
                        }
                    }

                    TextView textViewUpdated = findViewById(R.id.textViewUpdated);
                    // Set only on success. On failure, the last validation message stays visible.
                    textViewUpdated.setText(R.string.updated);
                }

                // The first click from another view runs onClick, then this focus change triggers
                // performClick, which runs onClick once more. That second requestFocus finds the
                // button already focused, so no further focus change fires and the chain stops.
                btnCalculate.requestFocus(); // unless you take focus off of the Calculate button the results screen will not be auto-wiped

            }
        });

/*
 * when the Calculate button loses focus the result message is cleared;
 * when it gains focus the calculation is run again.
 */

        btnCalculate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus moving to an input field wipes the result message, so a stale result is
                // not shown while the inputs are edited.
                if (!hasFocus) {
                    TextView textViewUpdated = findViewById(R.id.textViewUpdated);
                    textViewUpdated.setText("");
                } else {
                    // performClick runs the click handler above, so returning focus to the button
                    // recalculates from whatever the fields now hold.
                    btnCalculate.performClick();
                }
            }
        });

/*
 * clearing takes the radio button selections into account: input fields are emptied,
 * the computed fields are reset to "n/A".
 */

        btnClear = findViewById(R.id.btnClear);
        btnClear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Unlike the radio listeners, Clear leaves the enabled state alone and only resets
                // the text, using the same flags so the input field is emptied and its partner
                // shows "n/A".
                if (!SettingsFRMass) {
                    EditText editText = findViewById(R.id.editTextVolumetric);
                    editText.setText("");
                    editText = findViewById(R.id.editTextMass);
                    editText.setText("n/A");
                } else {
                    EditText editText = findViewById(R.id.editTextVolumetric);
                    editText.setText("n/A");
                    editText = findViewById(R.id.editTextMass);
                    editText.setText("");
                }
                if (!SettingsDiam) {
                    EditText editText = findViewById(R.id.editTextVelocity);
                    editText.setText("");
                    editText = findViewById(R.id.editTextDiameter);
                    editText.setText("n/A");
                } else {
                    EditText editText = findViewById(R.id.editTextVelocity);
                    editText.setText("n/A");
                    editText = findViewById(R.id.editTextDiameter);
                    editText.setText("");
                }
                // Density is an input in every mode, so it is always emptied.
                EditText editText = findViewById(R.id.editTextDensity);
                editText.setText("");

                // The stored double fields are not reset here. They are simply overwritten the
                // next time their fields parse successfully.
                TextView textViewUpdated = findViewById(R.id.textViewUpdated);
                textViewUpdated.setText("");
            }
        });
    }

    // True when the text is not a complete number, so that parsing it would throw.
    private static boolean isMissing(String text) {
        // Text such as "n/A" or "1.2.3" makes parseDouble throw NumberFormatException, so this
        // returns true for it.
        try {
            Double.parseDouble(text);
            return false;
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
