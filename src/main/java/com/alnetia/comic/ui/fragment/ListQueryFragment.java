/*
 * Reuses QueryFragment unchanged; it adds and overrides no members.
 */
package com.alnetia.comic.ui.fragment;

import com.alnetia.comic.query.QueryFragment;

public class ListQueryFragment extends QueryFragment {

}
