package com.elritor.cuba;

import dagger.internal.Binding;
import dagger.internal.ModuleAdapter;

import java.util.Map;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@code ActivityModule}.
 * <p>
 * Note: This class was code-generated. Do not modify.
 *
 * @see dagger.internal.ModuleAdapter
 * @generated
 */
public final class ActivityModule$$ModuleAdapter extends ModuleAdapter<ActivityModule> {
  private static final String[] INJECTS = new String[]{
      "members/com.elritor.cuba.activity.ui.BaseActivity",
      "members/com.elritor.cuba.activity.ui.MainActivity",
      "members/com.elritor.cuba.activity.ui.SettingsActivity",
      "members/com.elritor.cuba.activity.ui.PrivateSettingsActivity",
      "members/com.elritor.cuba.activity.ui.MessageListActivity",
      "members/com.elritor.cuba.activity.ui.SendMessageActivity",
      "members/com.elritor.cuba.activity.ui.SendMessageActivityBase",
      "members/com.elritor.cuba.activity.ui.SendMessageFragment",
      "members/com.elritor.cuba.activity.ui.EventEnabledFragment",
      "members/com.elritor.cuba.activity.ui.ConversationsListFragment",
      "members/com.elritor.cuba.activity.ui.ConversationsListAdapter",
      "members/com.elritor.cuba.activity.ui.MessageListAdapter",
      "members/com.elritor.cuba.activity.ui.MessagesListFragment",
      "members/com.elritor.cuba.activity.ui.ViewMessageActivity",
      "members/com.elritor.cuba.activity.ui.LoginActivity",
      "members/com.elritor.cuba.activity.ui.RegisterActivity",
      "members/com.elritor.cuba.activity.ui.RentInboxActivity",
      "members/com.elritor.cuba.gcm.GcmNotificationService",
      "members/com.elritor.cuba.activity.ui.FAQActivity",
      "members/com.elritor.cuba.activity.ui.AccountStatusActivity",
      "members/com.elritor.cuba.activity.ui.BuyCreditsActivity",
      "members/com.elritor.cuba.activity.ui.ExtendRentActivity",
  };

  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[]{
  };

  private static final Class<?>[] INCLUDES = new Class<?>[]{
  };

  public ActivityModule$$ModuleAdapter() {
    super(INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, false /*library*/);
  }

  @Override
  public void getBindings(Map<String, Binding<?>> map) {
    map.put("com.elritor.cuba.Msg", new GetMsgProvidesAdapter(module));
  }

  /**
   * A {@code Binding<Msg>} that injects the {@code ActivityModule}'s
   * {@code @Provides} method.
   */
  public static final class GetMsgProvidesAdapter extends Binding<Msg> implements Provider<Msg> {
    private final ActivityModule module;

    public GetMsgProvidesAdapter(ActivityModule module) {
      super("com.elritor.cuba.Msg", null, true, "com.elritor.cuba.ActivityModule.getMsg()");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public Msg get() {
      return module.getMsg();
    }
  }
}
