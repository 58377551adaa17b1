/*
 * Shows the game rules as one block of text, built from seven string resources when the view is
 * created.
 */
package com.evberel.pokerhu.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evberel.pokerhu.R;
import com.evberel.pokerhu.util.Log;

/**
 * Fragment for handling rules.
 */
public class RulesFragment extends Fragment {
    private static final String TAG = RulesFragment.class.getSimpleName();
    private TextView mRulesTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_rules, container, false);

        Log.d(TAG, "onCreateView");

        // Rules text view
        mRulesTextView = (TextView) view.findViewById(R.id.rules_text);
        // Must run after mRulesTextView is found, since setRulesText writes straight into it.
        setRulesText();

        return view;
    }

    private void setRulesText() {
        // The seven paragraphs are joined in resource order rules_1 to rules_7 with a blank line
        // between each, and the text is set once when the view is created.
        String rulesText = getString(R.string.rules_1);
        rulesText += "\n\n" + getString(R.string.rules_2);
        rulesText += "\n\n" + getString(R.string.rules_3);
        rulesText += "\n\n" + getString(R.string.rules_4);
        rulesText += "\n\n" + getString(R.string.rules_5);
        rulesText += "\n\n" + getString(R.string.rules_6);
        rulesText += "\n\n" + getString(R.string.rules_7);

        mRulesTextView.setText(rulesText);
    }
}
