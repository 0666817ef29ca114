/*
 * Fragment-scoped Hilt component type gathering the injector interfaces of eight fragments, from
 * BatchLayoutFragment through HomeTabFragment. Each listed interface adds one inject method, which
 * the concrete component implements, so this single component type can inject every one of those
 * fragments.
 */
package com.rennero.gocheck;

import com.rennero.gocheck.home.HomeFragment_GeneratedInjector;
import com.rennero.gocheck.home.SettingsFragment_GeneratedInjector;
import com.rennero.gocheck.itemdetails.ItemDetailsFragment_GeneratedInjector;
import com.rennero.gocheck.loyalty.LoyaltyFragment_GeneratedInjector;
import com.rennero.gocheck.loyalty.LoyaltyHomeFragment_GeneratedInjector;
import com.rennero.gocheck.sphome.SPHomeFragment_GeneratedInjector;
import com.rennero.gocheck.tab.HomeTabFragment_GeneratedInjector;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class GoCheckApplication_HiltComponents$FragmentC implements BatchLayoutFragment_GeneratedInjector,
    HomeFragment_GeneratedInjector,
    SettingsFragment_GeneratedInjector,
    ItemDetailsFragment_GeneratedInjector,
    LoyaltyFragment_GeneratedInjector,
    LoyaltyHomeFragment_GeneratedInjector,
    SPHomeFragment_GeneratedInjector,
    HomeTabFragment_GeneratedInjector,
    FragmentComponent,
    GeneratedComponent {
}
