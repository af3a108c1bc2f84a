/*
 * Shows a vertically scrolling list of 50 generated strings. onCreateView inflates the layout,
 * builds the string list, then attaches a LinearLayoutManager and the inner MyAdapter. MyAdapter
 * reads the fragment's context and dummyItems, which are both set before setAdapter.
 */
package com.belrito.theme2.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.R;

import java.util.ArrayList;

public class BottomFragment extends Fragment {

    public Context context;

    public RecyclerView recyclerView;

    public ArrayList<String> dummyItems;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.bottom_fragment, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);
        context = getContext();

        // Rebuilt on every onCreateView, holding "dumy 0" through "dumy 49".
        dummyItems = new ArrayList<>();
        for (int i=0; i < 50; i++) {
            dummyItems.add("dumy " + i);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new MyAdapter());
        return view;
    }

    public class MyAdapter extends RecyclerView.Adapter{


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_dumy,parent,false);
            return new Myholder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            Myholder myholder = (Myholder) holder;
            myholder.textView.setText(dummyItems.get(position));
        }

        @Override
        public int getItemCount() {
            // The count follows dummyItems, so it is 50 once onCreateView has run.
            return dummyItems.size();
        }


        public class Myholder extends RecyclerView.ViewHolder{

            public TextView textView;

            public Myholder(@NonNull View itemView) {
                super(itemView);

                // The row's root view is cast directly, so the root of item_dumy must be a
                // TextView or this throws ClassCastException.
                textView = (TextView) itemView;
            }
        }
    }
}
