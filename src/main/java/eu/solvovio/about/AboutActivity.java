/*
 * Shows one static HTML page from the app assets in a WebView and sets the action bar title to
 * match. The page is picked by the navigation id passed in the "navId" intent extra.
 */
package eu.solvovio.about;

import android.os.Bundle;
import android.webkit.WebView;

import eu.solvovio.R;
import eu.solvovio.ui.BaseActivity;

public class AboutActivity extends BaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about);
    navItemID = getIntent().getIntExtra("navId", -1);
    initUI();
  }

  private void initUI() {
    String url = null;
    String baseUrl = "file:///android_asset/html/";

    // set language area
    String language = getResources().getConfiguration().locale.getLanguage();
    switch (language) {
      case "de":
        baseUrl = "file:///android_asset/html/" + language + "/";
        break;

    }

    // An id outside the four cases, including the -1 default, sets no title and leaves url null.
    switch (navItemID) {
      case R.id.nav_aboutus:
        getSupportActionBar().setTitle(R.string.menu_aboutus);
        url= baseUrl + "about-us.html";
        break;
      case R.id.nav_legal:
        getSupportActionBar().setTitle(R.string.menu_legal);
        url = baseUrl + "legal.html";
        break;
      case R.id.nav_privacy:
        getSupportActionBar().setTitle(R.string.menu_privacy);
        url = baseUrl + "privacy.html";
        break;
      case R.id.nav_contact:
        getSupportActionBar().setTitle(R.string.menu_contact);
        url = baseUrl + "contact.html";
        break;
    }

    ((WebView)findViewById(R.id.web)).loadUrl(url);
  }
}
