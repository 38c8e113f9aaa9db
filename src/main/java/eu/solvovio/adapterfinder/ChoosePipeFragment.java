package eu.solvovio.adapterfinder;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import eu.solvovio.R;
import eu.solvovio.adapterfinder.data.ChosenPipe;
import eu.solvovio.model.Pipe;
import eu.solvovio.model.PipeType;
import eu.solvovio.ui.BaseActivity;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * ChoosePipeFragment implements a GUI for the selection of pipes using two spinners,
 * two number fields, a radio button group and a button.
 */

public class ChoosePipeFragment extends Fragment {

    private Realm realm;
    private View mView;
    private Spinner mChoosePipeTypeSpinner;
    private Spinner mChoosePipeDimenSpinner;
    private RadioGroup mChoosePipeEndRadioGroup;
    private EditText mInsideDiameterText;
    private EditText mOutsideDiameterText;
    private Button mChoosePipeNextButton;
    private ChosenPipe firstPipe;
    private Map<String, ArrayList<Pipe>> mPipesMap;
    private Pipe mPipe;

    public ChoosePipeFragment() {}

    /**
     * Static method to create an instance of this fragment. Is given one ChosenPipe
     * as argument.
     *
     * @param cPipe A ChosenPipe that has been selected by the user
     * @return ChoosePipeFragment instance
     */
    public static ChoosePipeFragment newInstance(ChosenPipe cPipe) {
        ChoosePipeFragment fragment = new ChoosePipeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("firstPipe", cPipe);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		/* Get the arguments passed to this fragment and deserialize the
		 * contained ChosenPipe object if it is present under the given key.
		 */

        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.get("firstPipe") != null) {
                this.firstPipe = (ChosenPipe) arguments.get("firstPipe");
            }
        }
    }

    @Override
    public void onResume() {

        // Disable the navigation drawer indicator if a first pipe has already been chosen

        if (firstPipe != null) {
            ((BaseActivity) getActivity()).mToggle.setDrawerIndicatorEnabled(false);
        } else {
            ((BaseActivity) getActivity()).mToggle.setDrawerIndicatorEnabled(true);
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout must be inflated before populateUI, which looks up every widget through
        // mView.
        mView = inflater.inflate(R.layout.adapterfinder_choose_pipe_fragment, container, false);

        // Realm instance
        realm = Realm.getDefaultInstance();

        // Populate the UI
        populateUI();

        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        realm.close();
    }

    // Initialize all the fields of the GUI

    private void populateUI() {
        // updateDimensions and updateDiameters use the dimension spinner, both text fields and the
        // radio group, so all of them are looked up here before any selection callback can reach
        // them.
        initChoosePipeTypeSpinner();
        initChoosePipeDimenSpinner();
        mInsideDiameterText = (EditText) mView.findViewById(R.id.ed_insideDiameter);
        mOutsideDiameterText = (EditText) mView.findViewById(R.id.ed_outsideDiameter);
        initChoosePipeEndRadioGroup();
        initChoosePipeNextButton();
    }

    /**
     * Gets all the pipe categories from the Realm database, puts the special category with id 0
     * in front and sets up an adapter so that they can be displayed with images in a spinner.
     */

    private void initChoosePipeTypeSpinner() {
        mChoosePipeTypeSpinner = (Spinner) mView.findViewById(R.id.choosePipeType);

        // create an array of PipeTypes
        RealmResults<PipeType> typeResults = realm.where(PipeType.class).greaterThan("id", 0).sort("title").findAll();
        // The category with id 0 is fetched on its own so that it stays at position 0 whatever the
        // title sort gives; the query above excludes it with greaterThan 0.
        PipeType typesAll = realm.where(PipeType.class).equalTo("id", 0).findFirst();
        List<PipeType> pipeTypes = new ArrayList<>();
        // copyFromRealm turns the sorted results into plain objects; typesAll stays a managed
        // object of this Realm.
        pipeTypes.addAll(realm.copyFromRealm(typeResults));
        pipeTypes.add(0, typesAll);

        // create an adapter to describe how the types are displayed in the drop-down
        SelectPipeTypeArrayAdapter adapter = new SelectPipeTypeArrayAdapter(getActivity(), 0, pipeTypes);

        // set the spinners adapter to the previously created one
        mChoosePipeTypeSpinner.setPromptId(R.string.adapterfinder_choose_pipe_cat_prompt);
        mChoosePipeTypeSpinner.setOnItemSelectedListener(choosePipeTypeListener);
        mChoosePipeTypeSpinner.setAdapter(adapter);
    }

    // Listener for the pipe category spinner

    AdapterView.OnItemSelectedListener choosePipeTypeListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            // get the selected category object and update the dimensions spinner
            PipeType selectedCat = (PipeType) adapterView.getItemAtPosition(i);
            // Changing the category rebuilds the dimension list. The new adapter then triggers the
            // dimension listener, which refills the diameter fields.
            updateDimensions(selectedCat);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    private void initChoosePipeDimenSpinner() {
        mChoosePipeDimenSpinner = (Spinner) mView.findViewById(R.id.choosePipeDimen);
        mChoosePipeDimenSpinner.setPromptId(R.string.adapterfinder_choose_pipe_dimens_prompt);
        // This spinner only gets an adapter in updateDimensions, once a category is selected.
        mChoosePipeDimenSpinner.setOnItemSelectedListener(choosePipeDimenListener);
    }

    AdapterView.OnItemSelectedListener choosePipeDimenListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            // Any dimension change refills both diameter fields and may show the tolerance dialog.
            updateDiameters();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    private void initChoosePipeEndRadioGroup() {
        mChoosePipeEndRadioGroup = (RadioGroup) mView.findViewById(R.id.rg_choosePipeEnd);
        mChoosePipeEndRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // updateDiameters checks the button of the pipe it found itself; that change needs
                // no second pass, which would show the tolerance dialog again. RadioGroup does not
                // notify when the button that is already checked is checked again.
                if (mPipe == null || !mPipe.getRe().equals(getSelectedPipeEnd())) updateDiameters();
            }
        });
    }

    /**
     * When a new pipe category has been selected in the type spinner, this method is called.
     * Updates the pipe dimensions spinner and fills it with the values for the selected pipe
     * category.
     *
     * @param cat the selected pipe category
     */
    private void updateDimensions(PipeType cat) {

        // Pipes are sorted by iq, so the DN keys keep the order of their first pipe's inside
        // diameter, from smallest to largest.
        RealmResults<Pipe> pipes = realm.where(Pipe.class).equalTo("typeId", cat.getId()).sort("iq").findAll();

        // The dimension spinner shows exactly the keys of this map. Each key maps to all pipes
        // sharing that DN, for example a socket "M" and a spigot "S" variant.
        mPipesMap = new LinkedHashMap<>();

        for (Pipe p : pipes) {

            String dn = p.getDn();

            if (mPipesMap.get(dn) == null)
                mPipesMap.put(dn, new ArrayList<Pipe>());

            mPipesMap.get(dn).add(p);
        }

        if (mPipesMap.size() == 0) {

            // if no pipes were found in this category, add a temporary socket and spigot pipe
            // with the category's id, but no inside or outside diameters

            ArrayList<Pipe> placeholderPipes = new ArrayList<>();

            Pipe tmpSocket = new Pipe();
            tmpSocket.setTitle(cat.getTitle());
            tmpSocket.setCatId(cat.getCatId());
            tmpSocket.setTypeId(cat.getId());
            // "M" and "S" are the end codes that getSelectedPipeEnd returns for the socket and
            // spigot buttons.
            tmpSocket.setRe("M");
            Pipe tmpSpigot = new Pipe();
            tmpSpigot.setTitle(cat.getTitle());
            tmpSpigot.setCatId(cat.getCatId());
            tmpSpigot.setTypeId(cat.getId());
            tmpSpigot.setRe("S");
            placeholderPipes.add(tmpSocket);
            placeholderPipes.add(tmpSpigot);

            // The empty key keeps the spinner non-empty, so updateDiameters still finds a pipe. It
            // is displayed as a bare "DN", and the spinner is disabled so it cannot be changed.
            mPipesMap.put("", placeholderPipes);

            // disable pipe dimension spinner

            mChoosePipeDimenSpinner.setEnabled(false);
        } else {

            // enable dimension spinner
            mChoosePipeDimenSpinner.setEnabled(true);
        }

        Set<String> keySet = mPipesMap.keySet();

        // set the new adapter on the dimension spinner
        String dn[] = keySet.toArray(new String[keySet.size()]);
        // Setting a new adapter resets the selection, which fires choosePipeDimenListener.
        mChoosePipeDimenSpinner.setAdapter(new SelectPipeDimenArrayAdapter(getActivity(), 0, dn));
    }

    /**
     * Picks the pipe for the selected DN and pipe end, shows its tolerances, syncs the radio group
     * and fills the diameter fields. Returns early when the selected item has no entry in
     * mPipesMap.
     */
    private void updateDiameters() {
        String selectedDimensionsString = (String) mChoosePipeDimenSpinner.getSelectedItem();

        List<Pipe> dimensionPipes = mPipesMap.get(selectedDimensionsString);

        String selectedPipeEnd = getSelectedPipeEnd();

        if (dimensionPipes == null) {
            return;
        }

        // Take the values from the pipe matching the end chosen in the radio group,
        // or from the only pipe of this dimension.

        Double iq = null, aq = null;

        for (Pipe p : dimensionPipes) {

            // With several pipes, the last one whose end matches wins. A single pipe is taken
            // whatever its end, and the radio group is then moved to that pipe's end below.
            if (p.getRe().equals(selectedPipeEnd) || dimensionPipes.size() == 1) {
                mPipe = p;
                iq = p.getIq();
                aq = p.getAq();
            }
        }

        // Display a dialog with tolerance information if available

        String tol_in = mPipe.getTol_in();
        String tol_out = mPipe.getTol_out();

        // The dialog only appears when both tolerance texts are non-empty, and it appears again on
        // every dimension or end change that lands on such a pipe.
        if (tol_in != null && tol_out != null && !tol_in.equals("") && !tol_out.equals("")) {

            String message = getString(R.string.adapterfinder_pipe_tolerances_caution_message, tol_in + " mm", tol_out + " mm");

            final AlertDialog alert = new AlertDialog.Builder(getActivity()).create();

            alert.setTitle(R.string.adapterfinder_pipe_tolerances_caution_title);
            alert.setMessage(message);
            alert.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    alert.dismiss();
                }
            });
            alert.show();
        }

        // select the radio button that corresponds to the selected end in the pipe we've found

        mChoosePipeEndRadioGroup.check(mPipe.getRe().equals("M") ? R.id.rb_pipeEndSocket
                : R.id.rb_pipeEndSpigot);

        // update the diameter text fields

        if (iq != null) {
            mInsideDiameterText.setText(iq.toString());
        } else {
            // Cleared so the user has to type the diameter. This is the case for the placeholder
            // pipes, whose diameters are never set here.
            mInsideDiameterText.setText("");
        }

        if (aq != null) {
            mOutsideDiameterText.setText(aq.toString());
        } else {
            mOutsideDiameterText.setText("");
        }
    }

    /**
     * "M" is returned only for the socket button; any other state, including no button checked,
     * yields "S".
     */
    private String getSelectedPipeEnd() {

        if (mChoosePipeEndRadioGroup.getCheckedRadioButtonId() == R.id.rb_pipeEndSocket) {
            return "M";
        }

        return "S";
    }

    /**
     * Initializes the 'next' button. On activation, a new ChosenPipe object is created from the
     * input provided by the user. If no first pipe has been chosen yet, it is passed to a new
     * ChoosePipeFragment, otherwise both pipes are passed to a new AdapterResultsFragment.
     */
    private void initChoosePipeNextButton() {

        mChoosePipeNextButton = (Button) mView.findViewById(R.id.btn_choosePipeFragmentNext);

        mChoosePipeNextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 0.0 stands for an empty or unparsable field; parse failures are only logged.
                Double iq = 0.0;
                Double aq = 0.0;

                String errDialogText = null;

                try {
                    // The comma is replaced so that "12,5" parses as 12.5.
                    iq = Double.valueOf(mInsideDiameterText.getText().toString().replace(",", "."));
                } catch (NumberFormatException e) {
                    Log.i("ChoosePipe", e.toString());
                }

                try {
                    aq = Double.valueOf(mOutsideDiameterText.getText().toString().replace(",", "."));
                } catch (NumberFormatException e) {
                    Log.i("ChoosePipe", e.toString());
                }

                // At least one diameter must be non-zero, and when both are given the inside
                // diameter must not exceed the outside one. A zero aq skips the second check, so
                // iq 50 with aq 0 passes.
                if (iq == 0.0 && aq == 0.0) {
                    errDialogText = getString(R.string.adapterfinder_pipe_diameters_error_message_both_zero);
                } else if (iq > aq && aq != 0.0) {
                    errDialogText = getString(R.string.adapterfinder_pipe_diameters_error_message_iq_gt_aq);
                }

                if (errDialogText != null) {

                    // Construct and show error dialog
                    final AlertDialog alert = new AlertDialog.Builder(getActivity()).create();

                    alert.setTitle(getString(R.string.adapterfinder_pipe_diameters_error_title));
                    alert.setMessage(errDialogText);
                    alert.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            alert.dismiss();
                        }
                    });
                    alert.show();
                } else {

                    // The diameters come from the text fields, which the user may have edited, not
                    // from mPipe. The end comes from the radio group.
                    ChosenPipe cPipe = new ChosenPipe(mPipe.getId(), mPipe.getTitle(), mPipe.getCatId(), mPipe.getTypeId(), mPipe.getDn(), iq, aq, getSelectedPipeEnd());

                    Fragment fragment;
                    // On the first pass a second ChoosePipeFragment is opened, carrying this pipe;
                    // on the second pass both pipes go to the results.
                    if (firstPipe == null) {
                        fragment = ChoosePipeFragment.newInstance(cPipe);
                    } else {
                        fragment = AdapterResultsFragment.newInstance(firstPipe, cPipe);
                    }
                    ((BaseActivity) getActivity()).performFragmentTransaction(fragment, null);
                }
            }
        });
    }
}
