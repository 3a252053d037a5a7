// Replacement of nekocode RxLifecycle (LifecycleEvent): the life-cycle point at which a bound
// stream is disposed. DESTROY_VIEW is reached when the bound activity is destroyed.
package cn.nekocode.rxlifecycle;

public enum LifecycleEvent {
    DESTROY_VIEW
}
