/*
 * Shows a pipe type's specs as a local HTML page in a WebView, with the page file picked by the
 * device language. The item is passed as a serialized argument and read in onCreate. It is exposed
 * to the page's JavaScript through an inner bridge object named "Android", whose
 * getPipeTypeDetails returns the item's details as a JSON string.
 */
package eu.solvovio.pipedict;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import eu.solvovio.R;
import eu.solvovio.pipedict.data.PipeTypeItem;

public class PipeTypeDetailSpecsPageFragment extends Fragment {

  private PipeTypeItem mPipeTypeItem;
  private View mView;

  /**
   * Use this factory; onCreate throws IllegalStateException when the "pipeTypeItem" argument is
   * missing.
   */
  public static PipeTypeDetailSpecsPageFragment newInstance(PipeTypeItem pipeTypeItem) {
    PipeTypeDetailSpecsPageFragment fragment = new PipeTypeDetailSpecsPageFragment();
    Bundle args = new Bundle();
    args.putSerializable("pipeTypeItem", pipeTypeItem);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle arguments = getArguments();
    if (arguments == null || arguments.get("pipeTypeItem") == null) {
      throw new IllegalStateException("Should provide pipeTypeItem");
    }
    mPipeTypeItem = (PipeTypeItem) arguments.get("pipeTypeItem");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    mView = inflater.inflate(R.layout.pipedict_pipe_type_specs_page, container, false);
    initWebView();
    return mView;
  }

  private void initWebView() {
    WebView web = (WebView) mView.findViewById(R.id.web);
    // JavaScript must be on for page scripts to run at all, including any call to the bridge added
    // next.
    web.getSettings().setJavaScriptEnabled(true);
    web.addJavascriptInterface(new PipeTypeSpecsInterface(getActivity()), "Android");

    String lang = getResources().getConfiguration().locale.getLanguage();
    String extraDir = "";

    // Localized pages live in a language subdirectory; others use the default one.
    switch (lang) {
      case "de":
        extraDir = lang + "/";
        break;
      default:
        extraDir = "";
        break;
    }

    web.loadUrl("file:///android_asset/html/" + extraDir + "pipetype-detail-specs.html");

  }

  /**
   * Non-static, so it reads the enclosing fragment's mPipeTypeItem at the moment the page calls
   * it.
   */
  private class PipeTypeSpecsInterface {
    Context mContext;

    PipeTypeSpecsInterface(Context c) {
      mContext = c;
    }

    /**
     * Only methods with this annotation can be called from page JavaScript on current Android
     * versions.
     */
    @JavascriptInterface
    public String getPipeTypeDetails() {
      return mPipeTypeItem.getDetails();
    }
  }
}
