/*
 * Loads the user's personal info in the background and fills the profile area of HomeMeFragment.
 * call() reaches fragment.stub through loadPersonalInfo(). onSuccess() goes through
 * showPersonalInfo(), which first lets ProgressAsyncTask finish, then stores the info on the
 * fragment and updates the avatar and name views.
 */
package com.talvetor.guahao.fragment;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.talvetor.guahao.server.entity.PersonalInfo;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.AvatarTransformProvider;
import com.talvetor.guahao.util.ProgressAsyncTask;

import org.json.JSONException;

class PersonalInfoLoadTask extends ProgressAsyncTask<PersonalInfo> {
    final HomeMeFragment fragment;

    @Override
    public PersonalInfo call() throws OperationFailedException, JSONException {
        return loadPersonalInfo();
    }

    @Override
    protected void onSuccess(PersonalInfo personalInfo) throws PackageManager.NameNotFoundException {
        showPersonalInfo(personalInfo);
    }

    protected PersonalInfoLoadTask(HomeMeFragment fragment, final Activity context) {
        // The two flags are passed as indeterminate false and cancelable true, following
        // ProgressAsyncTask's three-argument constructor.
        super(context, false, true);
        this.fragment = fragment;
    }

    public PersonalInfo loadPersonalInfo() throws OperationFailedException, JSONException {
        return fragment.stub.getPersonalInfo(true);
    }

    protected void showPersonalInfo(PersonalInfo personalInfo) throws PackageManager.NameNotFoundException {
        super.onSuccess(personalInfo);
        fragment.info = personalInfo;
        // The avatar URL comes from personalInfo.getEducation(), and the name label's text from
        // getPhone().
        com.image.loader.ImageLoader.getInstance(context).displayImage(personalInfo.getEducation(), fragment.roundImage,
                AvatarTransformProvider.getHeadPicTransform(fragment.getActivity()));
        fragment.name.setText(fragment.info.getPhone());
        // A getAge() value of 1 shows the name label and hides unCheckLayout; any other value does
        // the reverse. INVISIBLE keeps each hidden view's space in the layout.
        if (personalInfo.getAge() == 1) {
            fragment.name.setVisibility(View.VISIBLE);
            fragment.unCheckLayout.setVisibility(View.INVISIBLE);
        } else {
            fragment.name.setVisibility(View.INVISIBLE);
            fragment.unCheckLayout.setVisibility(View.VISIBLE);
        }
    }
}
