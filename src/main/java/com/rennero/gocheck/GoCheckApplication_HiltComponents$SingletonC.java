/*
 * Application-wide Hilt component type: it injects GoCheckApplication and AlarmReceiver and offers
 * the builder entry point from which activity-retained components are made.
 */
package com.rennero.gocheck;

import com.rennero.gocheck.sync.AlarmReceiver_GeneratedInjector;

import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

public abstract class GoCheckApplication_HiltComponents$SingletonC implements GoCheckApplication_GeneratedInjector,
    AlarmReceiver_GeneratedInjector,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    GeneratedComponent {
}
