/*
 * Shows an adapter's product specifications in a WebView page from the assets, which pulls its
 * data from Java through a JavaScript bridge. JavaScript is enabled and a ProductDetailsInterface
 * is registered under the name "Android". The page can then call the two annotated methods to get
 * the adapter's details string and the URL of its CAD image. The AdapterItem comes from the
 * "adapter" argument.
 */
package eu.solvovio.adapterfinder;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import eu.solvovio.R;
import eu.solvovio.adapterfinder.data.AdapterItem;

public class AdapterDetailsSpecsFragment extends Fragment {

  private View mView;

  private AdapterItem mAdapter;

  public static AdapterDetailsSpecsFragment newInstance(AdapterItem adapterItem) {
    Bundle b = new Bundle();
    b.putSerializable("adapter", adapterItem);
    AdapterDetailsSpecsFragment fragment = new AdapterDetailsSpecsFragment();
    fragment.setArguments(b);

    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if(bundle == null || bundle.get("adapter") == null) {
      throw new IllegalStateException("Should provide adapterItem");
    }
    mAdapter = (AdapterItem) getArguments().getSerializable("adapter");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    mView = inflater.inflate(R.layout.adapterfinder_adapter_details_specs_page, container, false);

    initWebView();

    return mView;
  }

  private void initWebView() {
    WebView webView = (WebView) mView.findViewById(R.id.web);
    webView.getSettings().setJavaScriptEnabled(true);
    // The bridge must be added before loadUrl so that the page's scripts find the "Android" object
    // when they run.
    webView.addJavascriptInterface(new ProductDetailsInterface(getActivity()), "Android");

    String baseUrl = "file:///android_asset/html/";

    // set language area
    String language = getResources().getConfiguration().locale.getLanguage();
    // German locales load the page from html/de/, all others from html/.
    switch (language) {
      case "de":
        baseUrl = "file:///android_asset/html/" + language + "/";
        break;
    }

    webView.loadUrl(baseUrl + "adapter-details-productdetails.html");

  }


  private class ProductDetailsInterface {
    Context mContext;

    ProductDetailsInterface(Context c) {
      mContext = c;
    }

    @JavascriptInterface
    public String getAdaptersDetailsString() {
      return mAdapter.getDetails();
    }

    @JavascriptInterface
    public String getAdapterTypeImage() {
      // Builds an asset URL under product-types/CAD/ from the item's CAD image name.
      return "file:///android_asset/product-types/CAD/" + mAdapter.getCadImage();
    }

  }
}
