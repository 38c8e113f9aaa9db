/*
 * Shows the start screen layout and sets the inherited navItemID to the start-screen navigation
 * entry.
 */
package eu.solvovio;

import android.os.Bundle;

import eu.solvovio.ui.BaseActivity;

public class StartScreenActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_start_screen);
    navItemID = R.id.nav_start_screen;
  }
}
