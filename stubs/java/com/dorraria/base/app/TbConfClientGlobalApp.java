/*
 * Stand-in for the TB video-conference SDK's application object
 * com.dorraria.base.app.TbConfClientGlobalApp (vendor library, served by no registry): hands out the conference API.
 */
package com.dorraria.base.app;

import com.dorraria.conf.api.ConfApi;

public class TbConfClientGlobalApp {
    public ConfApi getConfApi() {
        return ConfApi.getInstance();
    }
}
