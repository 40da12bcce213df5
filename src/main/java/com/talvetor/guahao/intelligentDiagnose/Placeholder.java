package com.talvetor.guahao.intelligentDiagnose;

/* package */class Placeholder {
}
