// Stand-in for lite-http's model handler (com.litesuits.http.response.handler.HttpModelHandler),
// written from the app's subclasses (class XHandler extends HttpModelHandler<XJsonTO>): on the main
// thread a(T) gets the reply's JSON mapped by Gson into T, the type the subclass names; a failed
// request, or a body that is not such JSON, goes to a(HttpException). A subclass that names no
// type gets the JSON as plain Gson objects.
package com.litesuits.http.response.handler;

import com.litesuits.http.data.Json;
import com.litesuits.http.exception.HttpClientException;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class HttpModelHandler<T> {

    protected abstract void a(T model);

    protected abstract void a(HttpException e);

    /** Called by HttpAsyncExcutor on the main thread with the finished reply. */
    @SuppressWarnings("unchecked")
    public final void handle(Response response) {
        if (!response.j()) {
            a(response.getError());
            return;
        }
        T model;
        try {
            model = (T) Json.a().a(response.getText(), modelClass());
        } catch (Exception e) {
            a(new HttpClientException(e));
            return;
        }
        a(model);
    }

    /** T as written in the subclass's extends clause. */
    private Class<?> modelClass() {
        Class<?> c = getClass();
        while (c.getSuperclass() != HttpModelHandler.class) {
            c = c.getSuperclass();
        }
        Type type = c.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                return (Class<?>) arg;
            }
            if (arg instanceof ParameterizedType) {
                return (Class<?>) ((ParameterizedType) arg).getRawType();
            }
        }
        return Object.class;
    }
}
