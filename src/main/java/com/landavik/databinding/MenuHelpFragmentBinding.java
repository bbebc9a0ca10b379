/*
 * Gives typed access to the four TextViews of the menu_help_fragment layout, whose root is a
 * ScrollView. The inflate overloads build the view and pass it to bind. bind checks the four text
 * views in order and the constructor keeps them, and getRoot returns the ScrollView itself.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

public final class MenuHelpFragmentBinding implements ViewBinding {
  /**
   * Typed as ScrollView, so getRoot returns that type and bind's final cast requires the passed
   * view to be one.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Its ID uses a snake_case menu_about prefix, unlike the camelCase IDs of the other three
   * fields.
   */
  @NonNull
  public final TextView menuAboutItemContactHeader;

  @NonNull
  public final TextView menuHelpCall;

  @NonNull
  public final TextView menuHelpFAQ;

  @NonNull
  public final TextView menuHelpSendEmail;

  private MenuHelpFragmentBinding(@NonNull ScrollView rootView,
      @NonNull TextView menuAboutItemContactHeader, @NonNull TextView menuHelpCall,
      @NonNull TextView menuHelpFAQ, @NonNull TextView menuHelpSendEmail) {
    this.rootView = rootView;
    this.menuAboutItemContactHeader = menuAboutItemContactHeader;
    this.menuHelpCall = menuHelpCall;
    this.menuHelpFAQ = menuHelpFAQ;
    this.menuHelpSendEmail = menuHelpSendEmail;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach.
   */
  @NonNull
  public static MenuHelpFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached so parent only supplies layout params, then attaches with addView when
   * asked; a null parent with attachToParent true fails there.
   */
  @NonNull
  public static MenuHelpFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_help_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The header is checked first, then call, FAQ and email. If the header and the email view are
   * both missing, only the header's ID is reported.
   */
  @NonNull
  public static MenuHelpFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.menu_about_item_contact_header;
      TextView menuAboutItemContactHeader = (TextView) rootView.findViewById(id);
      if (menuAboutItemContactHeader == null) {
        break missingId;
      }

      id = R.id.menuHelpCall;
      TextView menuHelpCall = (TextView) rootView.findViewById(id);
      if (menuHelpCall == null) {
        break missingId;
      }

      id = R.id.menuHelpFAQ;
      TextView menuHelpFAQ = (TextView) rootView.findViewById(id);
      if (menuHelpFAQ == null) {
        break missingId;
      }

      id = R.id.menuHelpSendEmail;
      TextView menuHelpSendEmail = (TextView) rootView.findViewById(id);
      if (menuHelpSendEmail == null) {
        break missingId;
      }

      return new MenuHelpFragmentBinding((ScrollView) rootView, menuAboutItemContactHeader,
          menuHelpCall, menuHelpFAQ, menuHelpSendEmail);
    }
    // id names the lookup that failed, because each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
