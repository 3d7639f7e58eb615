/*
 * One tutorial page. newInstance stores the title, text, icon resource and a button flag in the
 * arguments Bundle, which the framework keeps across recreation. onCreateView reads them back to
 * fill the inflated layout. When the flag is set the button is made visible, and a click on it
 * calls onButtonClicked on the hosting WelcomeActivity.
 */
package com.torletor.android.welcome;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletor.android.R;

/**
 * One page of the welcome tutorial: a title, a text, an icon and, on the last page, a button.
 */
public class WelcomeTutorialFragment extends Fragment {

	private static final String ARG_TITLE = "title";
	private static final String ARG_TEXT = "text";
	private static final String ARG_ICON = "icon";
	private static final String ARG_SHOW_BUTTON = "showButton";

	public interface OnFragmentInteractionListener {
		void onFragmentInteraction(Uri uri);
	}

	/**
	 * The three-argument form leaves the button flag false.
	 */
	public static WelcomeTutorialFragment newInstance(String title, String text, int iconRes) {
		return newInstance(title, text, iconRes, false);
	}

	public static WelcomeTutorialFragment newInstance(String title, String text, int iconRes, boolean showButton) {
		WelcomeTutorialFragment fragment = new WelcomeTutorialFragment();
		Bundle args = new Bundle();
		args.putString(ARG_TITLE, title);
		args.putString(ARG_TEXT, text);
		args.putInt(ARG_ICON, iconRes);
		args.putBoolean(ARG_SHOW_BUTTON, showButton);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_welcome_tutorial, container, false);
		Bundle args = getArguments();

		((TextView) view.findViewById(R.id.welcome_tutorial_title)).setText(args.getString(ARG_TITLE));
		((TextView) view.findViewById(R.id.welcome_tutorial_text)).setText(args.getString(ARG_TEXT));
		// An icon value of 0 means none, and the image view then keeps what the layout gives it.
		if (args.getInt(ARG_ICON) != 0) {
			((ImageView) view.findViewById(R.id.welcome_tutorial_icon)).setImageResource(args.getInt(ARG_ICON));
		}

		// Without the flag the button's visibility stays as the layout declares it.
		if (args.getBoolean(ARG_SHOW_BUTTON)) {
			Button button = view.findViewById(R.id.welcome_tutorial_button);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new View.OnClickListener() {
				// The cast needs the fragment to be hosted by WelcomeActivity; in any other
				// activity a click throws ClassCastException.
				@Override
				public void onClick(View v) {
					((WelcomeActivity) getActivity()).onButtonClicked();
				}
			});
		}
		return view;
	}
}
