/*
 * Base fragment for view binding: onAttach keeps the context, onCreateView installs the binding's
 * root, and onViewCreated runs initView then initData. It declares View.OnClickListener without
 * implementing onClick, so every concrete subclass must supply one.
 */
package com.ang;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

/**
 * Binding-based fragment: the binding's root is the fragment's view; views, then data, are set
 * up once it is created.
 */
public abstract class BaseFragment<B extends ViewBinding> extends Fragment implements View.OnClickListener {

    protected Context context;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Null before the first attach; it is not cleared on detach.
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs on each view creation, so a fragment whose view is destroyed and recreated gets a
        // fresh binding and repeats initView and initData.
        return createBinding(inflater, container).getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
        initData();
    }

    protected abstract B createBinding(LayoutInflater inflater, ViewGroup container);

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();
}
