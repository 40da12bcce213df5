/*
 * Handles taps on home menu items built from a HomeConfigItem list, using each view's tag as the
 * index into that list. Entries whose status is not 1 are ignored. The hospital booking and
 * self-diagnosis keys call fragment methods. Two keys open their url in WebShareAcvtiity only for
 * users with complete info, and route other users to profile completion or login. Any other key
 * opens its url directly.
 */
package com.talvetor.guahao;

import android.content.Intent;
import android.view.View;

import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.message.StringUtils;
import com.talvetor.guahao.personinfo.CompletePersonActivity;
import com.talvetor.guahao.web.WebShareAcvtiity;

import java.util.List;

class HomeMenuClickListener implements View.OnClickListener {
    final HomeCZFragment fragment;
    final List items;

    HomeMenuClickListener(HomeCZFragment homeCZFragment, List configItems) {
        super();
        fragment = homeCZFragment;
        items = configItems;
    }

    @Override
    public void onClick(View view) {
        // The application object is only used for the isInfoComplete check in the two gated
        // branches.
        GuahaoApplication application = (GuahaoApplication) fragment.getActivity().getApplication();
        // The tag must be an Integer index set when the menu views were built; a null tag makes
        // this unboxing throw.
        int i = (Integer) view.getTag();
        String key = ((HomeConfigItem) items.get(i)).getKey();
        int status = ((HomeConfigItem) items.get(i)).getStatus();
        String url = ((HomeConfigItem) items.get(i)).getUrl();
        // An item with status 0 does nothing on tap, whatever its key.
        if (status == 1) {
            Intent intent;
            if ("yuyueguahao".equals(key))
                fragment.goHospital();
            else if ("tijianbaogao".equals(key)) {
                // These keys need a non-empty url per StringUtils.isEmpty. Without complete info,
                // logged-in users get CompletePersonActivity and others get
                // LoginActivity.createIntent().
                if (StringUtils.isEmpty(url)) {
                } else {
                    if (application.isInfoComplete()) {
                        // The last makeIntent argument is 3 here and 0 for the other web entries.
                        int w = 3;
                        intent = WebShareAcvtiity.makeIntent(fragment.getActivity(), url, false, w);
                        fragment.startActivity(intent);
                    } else {
                        if (fragment.mStub.isLoggedIn()) {
                            fragment.startActivity(CompletePersonActivity.createIntent(fragment.getActivity(), true));
                        } else {
                            fragment.startActivity(LoginActivity.createIntent());
                        }
                    }
                }
            } else if ("jianchajianyan".equals(key)) {
                // Same gating as the report key above, but with 0 as the last makeIntent argument.
                if (StringUtils.isEmpty(url)) {
                } else {
                    if (application.isInfoComplete()) {
                        int x = 0;
                        intent = WebShareAcvtiity.makeIntent(fragment.getActivity(), url, false, x);
                        fragment.startActivity(intent);
                    } else {
                        if (fragment.mStub.isLoggedIn()) {
                            fragment.startActivity(CompletePersonActivity.createIntent(fragment.getActivity(), true));
                        } else {
                            fragment.startActivity(LoginActivity.createIntent());
                        }
                    }
                }
            } else if ("jiankangzizhen".equals(key)) {
                fragment.turnToDiagnose();
            } else {
                // Fallback for any other key: an empty url does nothing, and no login or info
                // check is made.
                if (StringUtils.isEmpty(url)) {
                } else {
                    int y = 0;
                    intent = WebShareAcvtiity.makeIntent(fragment.getActivity(), url, false, y);
                    fragment.startActivity(intent);
                }
            }
        }
    }
}
