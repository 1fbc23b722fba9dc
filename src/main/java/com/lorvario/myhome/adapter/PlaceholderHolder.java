package com.lorvario.myhome.adapter;

/**
 * Declares no members and is not referenced by CityAdapter.
 */
class PlaceholderHolder {
}
