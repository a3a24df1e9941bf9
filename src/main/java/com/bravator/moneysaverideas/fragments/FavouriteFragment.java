/*
 * Lists the entries whose favourite flag is set, or shows an empty-state image when there are
 * none. onCreateView sets up the RecyclerView once. Each reload, on onResume or when
 * setUserVisibleHint reports visible, reads the favourites from the database again and installs a
 * new ItemAdapter in mode 1. Reloading this way picks up flags changed since the last load, such
 * as by a row's favourite icon.
 */
package com.bravator.moneysaverideas.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravator.moneysaverideas.R;
import com.bravator.moneysaverideas.adapter.ItemAdapter;
import com.bravator.moneysaverideas.helper.DataBaseHelper;
import com.bravator.moneysaverideas.models.ItemDetails;
import com.bravator.moneysaverideas.utils.DividerItemDecoration;

import java.util.ArrayList;

public class FavouriteFragment extends Fragment {

    RecyclerView recyclerView;
    ArrayList<ItemDetails> model;
    ImageView ivEmpty;

    public FavouriteFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_list, container, false);

        recyclerView = rootView.findViewById(R.id.dummyfrag_scrollableview);
        ivEmpty = rootView.findViewById(R.id.img_empty);
        // Added only here, once per created view; adding it on each reload would stack dividers.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.drawable));

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // Row content does not change the RecyclerView's own size, so adapter changes need no
        // relayout of the parent.
        recyclerView.setHasFixedSize(true);

        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();

        // A fresh query each time, so rows unfavourited on this screen drop out on the next
        // resume.
        model = new DataBaseHelper(getActivity()).getAllFavouritesRecords();

        // size() is never negative, so this branch is the empty case only.
        if (model.size() <= 0) {


            ivEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        } else {
            ivEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

        }

        // Mode 1 makes row taps send "from" = 1.
        ItemAdapter adapater = new ItemAdapter(getActivity().getApplicationContext(), model, 1);
        recyclerView.setAdapter(adapater);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Relies on ivEmpty and recyclerView being set by onCreateView and on an attached
        // activity; the body repeats the reload from onResume.
        if (isVisibleToUser) {

            model = new DataBaseHelper(getActivity()).getAllFavouritesRecords();
            if (model.size() <= 0) {
                ivEmpty.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                ivEmpty.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            ItemAdapter adapater = new ItemAdapter(getActivity().getApplicationContext(), model, 1);
            recyclerView.setAdapter(adapater);


        }
    }
}
