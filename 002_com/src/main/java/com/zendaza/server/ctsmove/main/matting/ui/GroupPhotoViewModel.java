/*
 * Holds the state of a group-photo screen: the people picked for the photo and the list of
 * templates, each exposed as LiveData for the UI to observe. Selection changes go through the
 * SelectionList field and are then republished to selectedPersons, so observers see the list after
 * each add, remove, toggle or image update. Template loading runs as a background task: on success
 * it posts the templates and clears loading, and on failure it clears loading on the UI thread.
 */
package com.zendaza.server.ctsmove.main.matting.ui;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.lifecycle.MutableLiveData;

import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel;
import com.zendaza.server.ctsmove.main.matting.model.GroupPhotoPersonModel;
import com.zendaza.server.ctsmove.main.template.model.DataBean;

import app.template.cache.TemplateLoader;
import app.template.TemplateApi;
import model.TemplateResponse;
import selection.SelectionList;
import task.BackgroundTask;

import java.util.List;

public class GroupPhotoViewModel extends BaseViewModel {

    /**
     * True while a template request runs; it is set on the calling thread at the start, then
     * posted back to false from the background thread on success.
     */
    public final MutableLiveData<Boolean> loading;
    public final MutableLiveData<List<GroupPhotoPersonModel>> selectedPersons;
    public final MutableLiveData<List<DataBean>> templates;
    public final SelectionList selection;

    public GroupPhotoViewModel(@NonNull Application application) {
        super(application);
        loading = new MutableLiveData();
        selectedPersons = new MutableLiveData();
        templates = new MutableLiveData();
        selection = new SelectionList();
    }

    public void addPerson(GroupPhotoPersonModel person) {
        selection.add(person);
        // The selection is republished after every change; LiveData.setValue must be called on the
        // main thread, so the mutators here should be called from it.
        selectedPersons.setValue(selection.getItems());
    }

    public void removePerson(GroupPhotoPersonModel person) {
        selection.remove(person);
        selectedPersons.setValue(selection.getItems());
    }

    /**
     * Gives the picked person with the same id the new image (a replaced cut-out), keeping its
     * place in the list.
     */
    public void updatePerson(GroupPhotoPersonModel person) {
        for (GroupPhotoPersonModel item : selection.getItems()) {
            if (item.equals(person)) {
                // There is no break, so every matching item gets the image. The list is set again
                // below because the item changed in place and observers would otherwise not be
                // told.
                item.img = person.img;
            }
        }
        selectedPersons.setValue(selection.getItems());
    }

    @SuppressLint("CheckResult")
    public void loadTemplates() {
        loading.setValue(true);
        new BackgroundTask<Void>() {
            @Override
            public Void doInBackground() throws Throwable {
                TemplateResponse response = TemplateApi.getTemplateData("");
                if (response != null && response.data != null && response.data.size() > 0) {
                    TemplateLoader.syncAdsUnlock(response.data);
                    // postValue is used because this code runs off the main thread; templates are
                    // posted before loading is set to false.
                    templates.postValue(response.data);
                    loading.postValue(false);
                    return null;
                }
                // A missing or empty result is reported through onError
                throw new Throwable();
            }

            @UiThread
            @Override
            public void onError(Throwable error) {
                loading.setValue(false);
            }
        }.execute();
    }

    public void togglePerson(GroupPhotoPersonModel person) {
        this.selection.toggle(person);
        selectedPersons.setValue(this.selection.getItems());
    }
}
