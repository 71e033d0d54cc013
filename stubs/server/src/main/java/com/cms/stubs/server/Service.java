package com.cms.stubs.server;

/**
 * Stand-in server: one part's requests. Each part has one service class that registers the
 * request names it answers.
 */
public interface Service {
    void register(StandInServer server, Store store);
}
