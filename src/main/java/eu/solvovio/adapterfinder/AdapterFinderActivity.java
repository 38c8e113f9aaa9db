package eu.solvovio.adapterfinder;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import eu.solvovio.R;
import eu.solvovio.ui.BaseActivity;

public class AdapterFinderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adapter_finder);

        navItemID = R.id.nav_adapterfinder;

        // Only on first creation; after recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            // Created without a first pipe, so it asks for the first one.
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragment_container, new ChoosePipeFragment());
            ft.commit();
        }
    }
}
