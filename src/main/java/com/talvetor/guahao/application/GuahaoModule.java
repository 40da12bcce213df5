/*
 * Tells Guice which concrete class to build whenever one of four server interfaces is injected,
 * such as the ServerApi field that DoctListFragment receives through @Inject. No bind names a
 * scope, so Guice's default applies and each injection may get a new instance.
 */
package com.talvetor.guahao.application;

import com.google.inject.AbstractModule;
import com.talvetor.guahao.server.api.CityLocalStore;
import com.talvetor.guahao.server.api.GuahaoRequestApi;
import com.talvetor.guahao.server.api.ResponseParser;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.parser.ApiClient;
import com.talvetor.guahao.server.parser.ApiServiceImpl;
import com.talvetor.guahao.server.parser.JsonResponseParser;
import com.talvetor.guahao.server.parser.RequestJsonBuilder;

/**
 * Binds the server interfaces to their implementations. RoboGuice reads this module from the
 * roboguice_modules array in res/values/roboguice.xml.
 */
public class GuahaoModule extends AbstractModule {

    @Override
    protected void configure() {
        // Changing a target here changes every injected user of that interface at once.
        bind(ServerApi.class).to(ApiServiceImpl.class);
        bind(CityLocalStore.class).to(ApiClient.class);
        bind(GuahaoRequestApi.class).to(RequestJsonBuilder.class);
        bind(ResponseParser.class).to(JsonResponseParser.class);
    }
}
