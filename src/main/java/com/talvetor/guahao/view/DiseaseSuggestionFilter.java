/*
 * Runs a disease search for each typed constraint and loads the returned names into the adapter.
 * performFiltering runs on the Filter's worker thread and calls the owning view's server API with
 * a count of 6 and type "disease". publishResults then replaces the adapter contents on the UI
 * thread.
 */
package com.talvetor.guahao.view;

import android.widget.Filter;

import com.talvetor.guahao.server.entity.DiseaseEntity;

import java.util.List;

class DiseaseSuggestionFilter extends Filter {

    final DiseaseSuggestionAdapter adapter;

    DiseaseSuggestionFilter(DiseaseSuggestionAdapter diseaseSuggestionAdapter) {
        adapter = diseaseSuggestionAdapter;
    }

    @Override
    protected void publishResults(CharSequence constraint,
                                  FilterResults results) {
        adapter.clear();
        if (results != null) {
            // The unchecked cast relies on performFiltering storing a List of DiseaseEntity.
            List<DiseaseEntity> diseases = (List<DiseaseEntity>) results.values;
            for (DiseaseEntity disease : diseases) {
                adapter.add(disease.name);
            }
        }
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        if (adapter.textView.serverApi != null) {
            try {
                List<DiseaseEntity> diseases = adapter.textView.serverApi
                        .searchDiseases(constraint.toString(), 6, "disease");
                FilterResults result = new FilterResults();
                result.values = diseases;
                result.count = diseases.size();
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null comes back when no API is set or the search throws; publishResults then just clears
        // the list.
        return null;
    }
}
