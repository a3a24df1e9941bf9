/*
 * Lists every entry from the table, or shows an empty-state image when the table has no rows. The
 * RecyclerView is set up once in onCreateView. onResume and a visible setUserVisibleHint each
 * re-read all records and install a new ItemAdapter in mode 0, so favourite icons match the stored
 * flags. The latest adapter is kept in a field.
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

public class ListFragment extends Fragment {

    /**
     * Replaced on each reload; holds the adapter currently set on recyclerView.
     */
    ItemAdapter adapater;

    public static final String ARG_SECTION_NUMBER = "section_number";

    public ListFragment() {
    }

    ArrayList<ItemDetails> model;

    RecyclerView recyclerView;
    private int SECTION_NUMBER = 0;
    ImageView ivEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_list, container, false);

        recyclerView = rootView.findViewById(R.id.dummyfrag_scrollableview);
        ivEmpty = rootView.findViewById(R.id.img_empty);
        // Added only in onCreateView so that reloads do not stack dividers.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.drawable));

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reads all rows, favourite or not, each time the fragment resumes.
        model = new DataBaseHelper(getActivity()).getAllRecords();

        // size() is never negative, so this branch means the table has no rows.
        if (model.size() <= 0) {
            ivEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            ivEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

        }

        // Mode 0 makes row taps send "from" = 0.
        adapater = new ItemAdapter(getActivity().getApplicationContext(), model, 0);
        recyclerView.setAdapter(adapater);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            // Any exception here, for example when the hint arrives before onCreateView has set
            // the views, is swallowed and the reload is skipped; onResume still loads the list
            // once the view exists.
            try {


                model = new DataBaseHelper(getActivity()).getAllRecords();

                if (model.size() <= 0) {
                    ivEmpty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    ivEmpty.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }

                adapater = new ItemAdapter(getActivity().getApplicationContext(), model, 0);
                recyclerView.setAdapter(adapater);
                adapater.notifyDataSetChanged();
            } catch (Exception e) {

            }

        }
    }



}
