/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.media.movzy.data.event;

public class VotEvent {
}
