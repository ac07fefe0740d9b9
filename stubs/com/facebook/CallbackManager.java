/*
 * Stand-in for the Facebook SDK's callback manager: a type only.
 */
package com.facebook;

public interface CallbackManager {
}
