/*
 * Base fragment that inflates its subclass layout, binds views with ButterKnife, and requires its
 * host activity to implement OnFragmentsCommunicationListener, failing at attach time otherwise.
 */
package com.evrovia.rusklimat.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {

    public OnFragmentsCommunicationListener onFragmentsCommunicationListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            onFragmentsCommunicationListener = (OnFragmentsCommunicationListener) context;
        } catch (ClassCastException e) {
            // Rethrown with the host named so the missing interface is clear.
            throw new ClassCastException(context + " must implement OnFragmentsCommunicationListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getContentResourcesId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Options menu callbacks are enabled for every fragment once its view exists.
        setHasOptionsMenu(true);
    }

    public abstract int getContentResourcesId();
}
