package com.dalbelio.socialnetwork;

/**
 * Callback of the game's social network layer, handed to providers as "callback".
 */
public interface ISocialNetworkCallback {
}
