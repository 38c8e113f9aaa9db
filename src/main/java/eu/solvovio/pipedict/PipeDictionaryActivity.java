/*
 * Entry activity for the pipe dictionary: it sets its layout, marks its navigation item and, on
 * first creation, puts the pipe type list into the fragment container.
 */
package eu.solvovio.pipedict;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import eu.solvovio.R;
import eu.solvovio.ui.BaseActivity;

public class PipeDictionaryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pipe_dictionary);

        navItemID = R.id.nav_pipedictionary;

        // On recreation the fragment manager restores the existing fragments, so the list is
        // inserted only when there is no saved state.
        if (savedInstanceState == null) {
            FragmentManager man = getSupportFragmentManager();
            FragmentTransaction transaction = man.beginTransaction();
            transaction.replace(R.id.fragment_container, new PipeTypesListFragment());
            transaction.commit();
        }
    }
}
