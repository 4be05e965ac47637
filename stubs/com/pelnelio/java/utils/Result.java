// Stand-in for the maker's utility library, which no registry serves: only the members this project calls.
package com.pelnelio.java.utils;

import java.util.function.Function;

/**
 * A value or an error; a null error means the value side.
 */
public record Result<T, E>(T value, E error) {

  public static <T, E> Result<T, E> ok(T value) {
    return new Result<>(value, null);
  }

  public static <T, E> Result<T, E> error(E error) {
    return new Result<>(null, error);
  }

  public <U> Result<U, E> mapResult(Function<? super T, ? extends U> fn) {
    return error == null ? ok(fn.apply(value)) : error(error);
  }

  public <X extends Throwable> T unwrapOrThrow(Function<? super E, X> fn) throws X {
    if (error != null) {
      throw fn.apply(error);
    }
    return value;
  }
}
