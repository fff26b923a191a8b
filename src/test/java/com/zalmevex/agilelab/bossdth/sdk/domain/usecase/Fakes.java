package com.zalmevex.agilelab.bossdth.sdk.domain.usecase;

import com.google.gson.Gson;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccount;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/** Repository stand-ins for the use-case tests, and customer accounts as the accounts call answers them. */
final class Fakes {

    private Fakes() {
    }

    /** An implementation of the interface that answers the named methods and fails on any other. */
    @SuppressWarnings("unchecked")
    static <T> T fake(Class<T> type, Object... namesAndAnswers) {
        Map<String, Function<Object[], Object>> answers = new HashMap<>();
        for (int i = 0; i < namesAndAnswers.length; i += 2) {
            answers.put((String) namesAndAnswers[i], (Function<Object[], Object>) namesAndAnswers[i + 1]);
        }
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "toString": return "fake " + type.getSimpleName();
                case "hashCode": return System.identityHashCode(proxy);
                case "equals": return proxy == args[0];
                default:
                    Function<Object[], Object> answer = answers.get(method.getName());
                    if (answer == null) throw new UnsupportedOperationException(method.getName());
                    return answer.apply(args == null ? new Object[0] : args);
            }
        });
    }

    /** An account with the given SIs, each as {si, status}, and a balance of 300. */
    static CustomerAccount account(String accountId, String[]... sis) {
        StringBuilder services = new StringBuilder();
        for (String[] si : sis) {
            if (services.length() > 0) services.append(',');
            services.append("{\"si\":\"").append(si[0]).append("\",\"status\":\"").append(si[1])
                    .append("\",\"stbType\":\"SD_STB\",\"serviceInsType\":\"PRIMARY\"}");
        }
        return new Gson().fromJson("{\"accountId\":\"" + accountId + "\",\"rtn\":\"9876543210\",\"circle\":\"DL\","
                + "\"pin\":\"110001\",\"custClass\":\"RES\",\"totalSICount\":" + sis.length + ",\"accountBalance\":300.0,"
                + "\"services\":[" + services + "]}", CustomerAccount.class);
    }
}
