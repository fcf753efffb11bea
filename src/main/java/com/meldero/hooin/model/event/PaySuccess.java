/*
 * Empty class with no fields or methods, so only its type sets it apart.
 */
package com.meldero.hooin.model.event;

public class PaySuccess {
}
