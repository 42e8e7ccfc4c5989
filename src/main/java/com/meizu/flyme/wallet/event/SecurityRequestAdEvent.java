/*
 * Empty event class that implements BaseEvent and carries no data.
 */
package com.meizu.flyme.wallet.event;

public class SecurityRequestAdEvent implements BaseEvent {
}
