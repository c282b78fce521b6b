/*
 * Shows the help text in a scrollable-link TextView, sets the activity title, and uses 24 for the
 * text size on tablets and 18 otherwise. Web and email addresses in the text become tappable
 * links.
 */
package it.calvidex.sias.meteosias.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.calvidex.sias.meteosias.R;

public class GuidaFragment extends Fragment {

	private static View view;
	boolean tabletSize;	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (container == null) {

			return null;
		}

		view = inflater.inflate(R.layout.guida, container, false);

		tabletSize = getResources().getBoolean(R.bool.isTablet);

		setTitolo(getResources().getString(R.string.title_fragment_guida));
				
    	TextView tv = (TextView) view.findViewById(R.id.textView1);
        tv.setText(getString(R.string.guida));
        
		if (tabletSize)
			tv.setTextSize(24.0f);
		else
			tv.setTextSize(18.0f);
		
        // Without LinkMovementMethod the spans added by Linkify are drawn as links but do not
        // respond to taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        Linkify.addLinks(tv, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
								
		return view;

	}

	void setTitolo(CharSequence title) {
		getActivity().setTitle(title);
	}
}
