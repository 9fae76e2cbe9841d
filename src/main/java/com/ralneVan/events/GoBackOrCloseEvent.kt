/*
 * Empty event class that carries no data; only its type identifies it.
 */
package com.ralneVan.events

class GoBackOrCloseEvent
