/*
 * Wires presenters into the app's activities and fragments. A Builder must be given an
 * ActivityComponent before build, and that component is the only source of the lifecycle provider
 * and context. Each inject call creates a brand-new presenter of the matching type and copies
 * those two values into it from the ActivityComponent. It then stores the presenter in the view's
 * presenter field through the base activity or fragment injector. Nothing is cached, so no two
 * injections share a presenter.
 */
package com.melranex.scanvas.injection.component;

import com.melranex.scanvas.CanvasActivity;
import com.melranex.scanvas.injection.module.ActivityModule;
import com.melranex.scanvas.presenter.BasePresenter_MembersInjector;
import com.melranex.scanvas.presenter.CombinePresenter;
import com.melranex.scanvas.presenter.CombinePresenter_Factory;
import com.melranex.scanvas.presenter.DrawPresenter;
import com.melranex.scanvas.presenter.DrawPresenter_Factory;
import com.melranex.scanvas.presenter.HandDrawPresenter;
import com.melranex.scanvas.presenter.HandDrawPresenter_Factory;
import com.melranex.scanvas.presenter.MainPresenter;
import com.melranex.scanvas.presenter.MainPresenter_Factory;
import com.melranex.scanvas.presenter.SingleChoosePresenter;
import com.melranex.scanvas.presenter.SingleChoosePresenter_Factory;
import com.melranex.scanvas.presenter.UnitPresenter;
import com.melranex.scanvas.presenter.UnitPresenter_Factory;
import com.melranex.scanvas.ui.activity.BaseMvpActivity_MembersInjector;
import com.melranex.scanvas.ui.activity.HandDrawActivity;
import com.melranex.scanvas.ui.activity.MainActivity;
import com.melranex.scanvas.ui.activity.SingleChooseActivity;
import com.melranex.scanvas.ui.activity.UnitActivity;
import com.melranex.scanvas.ui.fragment.BaseMvpFragment_MembersInjector;
import com.melranex.scanvas.ui.fragment.CombineFragment;
import com.melranex.scanvas.ui.fragment.DrawFragment;

import dagger.internal.Preconditions;

public final class DaggerMainComponent implements MainComponent {
  /**
   * Set once from the Builder and read on every presenter injection. The component cannot work
   * without it, which is why build refuses to run while it is null.
   */
  private ActivityComponent activityComponent;

  /**
   * Private, so instances come only from Builder.build, which has already checked that the
   * ActivityComponent is present.
   */
  private DaggerMainComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Creates a new MainPresenter on every call. MainActivity and CanvasActivity, or two injections
   * of the same activity, each get their own instance.
   */
  private MainPresenter getMainPresenter() {
    return injectMainPresenter(MainPresenter_Factory.newMainPresenter());
  }

  private HandDrawPresenter getHandDrawPresenter() {
    return injectHandDrawPresenter(HandDrawPresenter_Factory.newHandDrawPresenter());
  }

  private SingleChoosePresenter getSingleChoosePresenter() {
    return injectSingleChoosePresenter(SingleChoosePresenter_Factory.newSingleChoosePresenter());
  }

  private UnitPresenter getUnitPresenter() {
    return injectUnitPresenter(UnitPresenter_Factory.newUnitPresenter());
  }

  private CombinePresenter getCombinePresenter() {
    return injectCombinePresenter(CombinePresenter_Factory.newCombinePresenter());
  }

  /**
   * Construction and field filling happen in one expression, so callers never receive a
   * DrawPresenter with empty base fields.
   */
  private DrawPresenter getDrawPresenter() {
    return injectDrawPresenter(DrawPresenter_Factory.newDrawPresenter());
  }

  /**
   * Only copies the reference and does not query the ActivityComponent. A component that returns
   * null is discovered only later, when a view is injected.
   */
  private void initialize(final Builder builder) {
    this.activityComponent = builder.activityComponent;
  }

  /**
   * The presenter is built, filled and attached before this returns.
   */
  @Override
  public void inject(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  @Override
  public void inject(CanvasActivity canvasActivity) {
    injectCanvasActivity(canvasActivity);
  }

  @Override
  public void inject(HandDrawActivity handDrawActivity) {
    injectHandDrawActivity(handDrawActivity);
  }

  @Override
  public void inject(SingleChooseActivity singleChooseActivity) {
    injectSingleChooseActivity(singleChooseActivity);
  }

  @Override
  public void inject(UnitActivity unitActivity) {
    injectUnitActivity(unitActivity);
  }

  /**
   * Fragments go through the base fragment injector rather than the activity one, but their
   * presenter is built the same way.
   */
  @Override
  public void inject(CombineFragment combineFragment) {
    injectCombineFragment(combineFragment);
  }

  @Override
  public void inject(DrawFragment drawFragment) {
    injectDrawFragment(drawFragment);
  }

  private MainPresenter injectMainPresenter(MainPresenter instance) {
    // Order matters here. The lifecycle provider is checked and set before the context is even
    // requested. If the lifecycle provider is null, a NullPointerException with this message is
    // thrown and the context is never fetched.
    BasePresenter_MembersInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(activityComponent.lifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BasePresenter_MembersInjector.injectContext(instance, Preconditions.checkNotNull(activityComponent.context(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private MainActivity injectMainActivity(MainActivity instance) {
    // The presenter is fully populated before the activity receives it, so the activity never
    // holds a presenter that lacks its context.
    BaseMvpActivity_MembersInjector.injectMPresenter(instance, getMainPresenter());
    return instance;
  }

  private CanvasActivity injectCanvasActivity(CanvasActivity instance) {
    BaseMvpActivity_MembersInjector.injectMPresenter(instance, getMainPresenter());
    return instance;
  }

  private HandDrawPresenter injectHandDrawPresenter(HandDrawPresenter instance) {
    BasePresenter_MembersInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(activityComponent.lifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BasePresenter_MembersInjector.injectContext(instance, Preconditions.checkNotNull(activityComponent.context(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private HandDrawActivity injectHandDrawActivity(HandDrawActivity instance) {
    BaseMvpActivity_MembersInjector.injectMPresenter(instance, getHandDrawPresenter());
    return instance;
  }

  private SingleChoosePresenter injectSingleChoosePresenter(SingleChoosePresenter instance) {
    BasePresenter_MembersInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(activityComponent.lifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BasePresenter_MembersInjector.injectContext(instance, Preconditions.checkNotNull(activityComponent.context(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SingleChooseActivity injectSingleChooseActivity(SingleChooseActivity instance) {
    BaseMvpActivity_MembersInjector.injectMPresenter(instance, getSingleChoosePresenter());
    return instance;
  }

  private UnitPresenter injectUnitPresenter(UnitPresenter instance) {
    BasePresenter_MembersInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(activityComponent.lifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BasePresenter_MembersInjector.injectContext(instance, Preconditions.checkNotNull(activityComponent.context(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Each view type is paired with exactly one presenter type. UnitActivity, for example, always
   * receives a UnitPresenter.
   */
  private UnitActivity injectUnitActivity(UnitActivity instance) {
    BaseMvpActivity_MembersInjector.injectMPresenter(instance, getUnitPresenter());
    return instance;
  }

  private CombinePresenter injectCombinePresenter(CombinePresenter instance) {
    BasePresenter_MembersInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(activityComponent.lifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BasePresenter_MembersInjector.injectContext(instance, Preconditions.checkNotNull(activityComponent.context(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private CombineFragment injectCombineFragment(CombineFragment instance) {
    BaseMvpFragment_MembersInjector.injectMPresenter(instance, getCombinePresenter());
    return instance;
  }

  private DrawPresenter injectDrawPresenter(DrawPresenter instance) {
    BasePresenter_MembersInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(activityComponent.lifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BasePresenter_MembersInjector.injectContext(instance, Preconditions.checkNotNull(activityComponent.context(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private DrawFragment injectDrawFragment(DrawFragment instance) {
    BaseMvpFragment_MembersInjector.injectMPresenter(instance, getDrawPresenter());
    return instance;
  }

  /**
   * Collects the ActivityComponent that build requires. The setters return the builder so calls
   * can be chained.
   */
  public static final class Builder {
    private ActivityComponent activityComponent;

    private Builder() {
    }

    public MainComponent build() {
      // Fails fast here. Without this check, a missing ActivityComponent would surface only as a
      // NullPointerException inside the first inject call.
      if (activityComponent == null) {
        throw new IllegalStateException("" + ActivityComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMainComponent(this);
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      // Null is still rejected here, but the module is otherwise discarded. Presenters get their
      // values from the ActivityComponent instead.
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder activityComponent(ActivityComponent activityComponent) {
      // Null is rejected at once, so the error points at this setter call. Calling it twice keeps
      // the last component given.
      this.activityComponent = Preconditions.checkNotNull(activityComponent);
      return this;
    }
  }
}
