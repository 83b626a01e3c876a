/*
 * Registration reply whose Return stays untyped, since nothing reads it here.
 */
package com.alnetia.comic.model.result.register;

import com.alnetia.comic.model.result.Reply;

public class RegisterMessage extends Reply<Object> {
}
